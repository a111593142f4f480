/*
 * Tests three SDK building blocks directly: request dispatch, error mapping and the mail store. A
 * dynamic proxy plays the SDK context, the settings and the user session at once. The request
 * helper answers each call from a throwaway in-process gRPC server and records what that server
 * received in received. failWith sets failure so that the same helper makes the server reply with
 * an error status instead. maxMailId is the state the proxy shares with the mail store, so the
 * test can check what setMails wrote through it.
 */
package com.dorderex.sdk.android.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import agentd.nano.Agentd;
import com.dorderex.sdk.android.code.base.AppSettings;
import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.base.UserSession;
import com.dorderex.sdk.android.code.model.NetworkError;
import com.dorderex.sdk.android.code.model.UserInfo;
import com.dorderex.sdk.android.code.net.ApiAction;
import com.dorderex.sdk.android.code.net.ErrorHandler;
import com.dorderex.sdk.android.code.store.DataAccess;
import gated.AgentServiceGrpc;
import gated.nano.Gated;
import io.grpc.ManagedChannel;
import io.grpc.Server;
import io.grpc.ServerServiceDefinition;
import io.grpc.Status;
import io.grpc.inprocess.InProcessChannelBuilder;
import io.grpc.inprocess.InProcessServerBuilder;
import io.grpc.stub.ServerCalls;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkFoundationTest {

    /**
     * The last request the in-process server got; the server handler sets it, and the tests read
     * it after request returns.
     */
    private Gated.RPCRequest received;
    /**
     * When non-null, the server answers with this status as an error instead of a success
     * response; JUnit creates a new instance for each test method, so it starts null in every
     * test.
     */
    private Status failure;
    /**
     * Backing value for the proxy's getMaxMailId and setMaxMailId, so assertions can see what
     * DataAccess stored.
     */
    private int maxMailId;

    /** The SDK context as the requests and the mail store read it: game 7, token "t1", user 5. */
    private final Object sdk = Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[]{SdkContext.class, AppSettings.class, UserSession.class}, (proxy, method, args) -> {
                // Dispatch goes by method name only; any method not listed throws, so a test fails
                // loudly when the code under test asks the context for more.
                switch (method.getName()) {
                    // Returning the proxy itself works because the proxy also implements
                    // AppSettings and UserSession.
                    case "getSettings": case "getUserSession": return proxy;
                    case "getAppContext": return RuntimeEnvironment.getApplication();
                    case "getGameId": return 7;
                    case "getToken": return "t1";
                    case "getMaxMailId": return maxMailId;
                    case "setMaxMailId": maxMailId = (Integer) args[0]; return null;
                    // Each call builds a new UserInfo with only uid set, to 5.
                    case "getCurrentUser": UserInfo user = new UserInfo(); user.uid = 5; return user;
                    default: throw new UnsupportedOperationException(method.getName());
                }
            });

    /** Runs a request through ServerRequest's own dispatch against a gated.AgentService/RPC on this process. */
    private Object request(ApiAction action, Object... params) throws Exception {
        // A fresh generated name per call keeps each request's server apart from any earlier one.
        String name = InProcessServerBuilder.generateName();
        // Registers a single unary method under AgentServiceGrpc's service name, using its
        // rpcMethod descriptor and a lambda handler.
        Server server = InProcessServerBuilder.forName(name).directExecutor().addService(
                ServerServiceDefinition.builder(AgentServiceGrpc.SERVICE_NAME).addMethod(AgentServiceGrpc.rpcMethod,
                        ServerCalls.asyncUnaryCall((Gated.RPCRequest req, io.grpc.stub.StreamObserver<Gated.RPCResponse> out) -> {
                            received = req;
                            if (failure != null) {
                                out.onError(failure.asRuntimeException());
                                return;
                            }
                            Gated.RPCResponse response = new Gated.RPCResponse();
                            response.success = true;
                            out.onNext(response);
                            out.onCompleted();
                        })).build()).build().start();
        ManagedChannel channel = InProcessChannelBuilder.forName(name).directExecutor().build();
        try {
            // An anonymous subclass with an empty onComplete; the test uses onRequest's return
            // value, passing the blocking stub and null.
            return new ServerRequest((SdkContext) sdk, action, params) {
                @Override
                public void onComplete(Object result) {
                }
            }.onRequest(AgentServiceGrpc.newBlockingStub(channel), null);
        } finally {
            // Shutting down in finally also frees the channel and server when onRequest throws,
            // which is the path failWith takes.
            channel.shutdownNow();
            server.shutdownNow();
        }
    }

    @Test
    public void setKvTravelsInTheRpcEnvelope() throws Exception {
        // The int 3 is expected to arrive in the payload as the string "3".
        Gated.RPCResponse response = (Gated.RPCResponse) request(ApiAction.SET_KV, "level", 3);

        assertTrue(response.success);
        assertEquals(7, received.gameid);
        assertEquals("t1", received.token);
        // 1001 is the proto number the envelope must carry for SET_KV.
        assertEquals(1001, received.proto);
        // The payload is a serialized CAValueSetForm carried inside the RPC envelope.
        Agentd.CAValueSetForm form = Agentd.CAValueSetForm.parseFrom(received.payload);
        assertEquals("level", form.property);
        assertEquals("3", form.value);
    }

    /** ConnectTask hands a failed request to ErrorHandler; the listener gets the NetworkError it makes. */
    private NetworkError failWith(Status status) {
        // Stays set for the rest of this test method, so each later failWith call overrides it.
        failure = status;
        try {
            request(ApiAction.GET_KV, "level");
            // AssertionError is an Error, not an Exception, so the catch below does not swallow
            // it.
            throw new AssertionError("the request did not fail");
        } catch (Exception e) {
            // Maps the caught exception with "getKV" as the name and a fallback NetworkError of
            // code 10000 with an empty message.
            return ErrorHandler.resolveNetworkError(RuntimeEnvironment.getApplication(), "getKV", new NetworkError(10000, ""), e);
        }
    }

    @Test
    public void transportErrorsBecomeNetworkErrors() {
        NetworkError timeout = failWith(Status.DEADLINE_EXCEEDED);
        assertEquals(10001, timeout.code);
        assertEquals("连接超时", timeout.message);

        // A description that is JSON passes the server's own code and status text through: 203 and
        // "ranking closed".
        NetworkError server = failWith(Status.UNKNOWN.withDescription("{\"code\":203,\"status\":\"ranking closed\"}"));
        assertEquals(203, server.code);
        assertEquals("ranking closed", server.message);

        // This status falls back to code 10000 and a generic message, whatever its description
        // says.
        NetworkError other = failWith(Status.UNAVAILABLE.withDescription("io exception"));
        assertEquals(10000, other.code);
        assertEquals("服务器错误，请稍后再试", other.message);
    }

    @Test
    public void mailsAreKeptUntilTheirDeadlineAndMarkedRead() {
        // DataAccess reads its session from the proxy, so its max mail id lands in maxMailId.
        DataAccess mailBox = new DataAccess() {
            @Override
            protected SdkContext getSession() {
                return (SdkContext) sdk;
            }
        };
        // Mail 11 has deadline 0 and mail 12 has deadline 1000; the larger id, 12, becomes the max
        // mail id.
        mailBox.setMails(Arrays.asList(mail(11, 0), mail(12, 1000)));
        assertEquals(12, maxMailId);

        mailBox.markRead(11);
        // At time 2000 mail 12's deadline of 1000 has passed, so only mail 11 comes back, with its
        // read mark set.
        List<Agentd.ACMailBrief> mails = mailBox.getMails(2000);
        assertEquals(1, mails.size());
        assertEquals(11, mails.get(0).mailId);
        assertTrue(mails.get(0).readed);
        assertEquals(1, mailBox.getMails(0).size());
    }

    private static Agentd.ACMailBrief mail(int id, long deadline) {
        Agentd.ACMailBrief mail = new Agentd.ACMailBrief();
        mail.mailId = id;
        mail.title = "mail " + id;
        // remainTime is 1 only when a deadline is given, so mail(11, 0) has neither a remaining
        // time nor a deadline.
        mail.remainTime = deadline > 0 ? 1 : 0;
        mail.deadline = deadline;
        return mail;
    }
}
