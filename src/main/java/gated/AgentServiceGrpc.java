/*
 * Defines the client and server bindings for the gated.AgentService gRPC service, whose nineteen
 * calls are all unary and carry protobuf nano messages from Gated. Each call is described once by
 * a static MethodDescriptor. The descriptor fixes the call's wire name and how its request and
 * response are converted to and from bytes. Three client classes share those descriptors and
 * differ only in how the caller waits for the reply: a StreamObserver callback, a blocking return,
 * or a Guava ListenableFuture. On the server side, bindService wraps an AsyncApi implementation so
 * that each incoming call, matched by wire name, reaches the Java method of the same call. The
 * stub constructors are private, so the only way to get a stub is through one of the three
 * new...Stub factories at the end.
 */
package gated;

import com.google.common.util.concurrent.ListenableFuture;

import gated.nano.Gated;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.ServerServiceDefinition;
import io.grpc.protobuf.nano.MessageNanoFactory;
import io.grpc.protobuf.nano.NanoUtils;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

/**
 * Holds the descriptors, the three API interfaces, the three stub classes and the factory methods.
 * All of its fields and methods are static and it keeps no instance state, so code refers to it
 * only by class name.
 */
public class AgentServiceGrpc {

    /**
     * The private constructor prevents instances; nothing in the class needs one, because every
     * field and method is static.
     */
    private AgentServiceGrpc() {}

    /**
     * This is the service part of every wire name below. MethodDescriptor.generateFullMethodName
     * joins it and a method name with a slash, so "AppStartEvent" becomes
     * "gated.AgentService/AppStartEvent". Client and server must use the same string. If they
     * differ, the server cannot match the path and answers the call as unimplemented.
     */
    public static final String SERVICE_NAME = "gated.AgentService";

    // Static method descriptors.
    public static final MethodDescriptor<Gated.AppStartEventReq, Gated.AppStartEventResp> appStartEventMethod =
        MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(SERVICE_NAME, "AppStartEvent"),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.AppStartEventReq>() {
                    // The nano marshaller calls this factory to get an empty AppStartEventReq each
                    // time it decodes bytes from the wire, and then merges the bytes into it. A
                    // fresh object per call means concurrent decodes never share one message. Like
                    // every descriptor here, this one is UNARY: one request goes out and at most
                    // one response comes back per call.
                    @Override
                    public Gated.AppStartEventReq newInstance() {
                        return new Gated.AppStartEventReq();
                    }
                }),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.AppStartEventResp>() {
                    // The same rule holds on the response side. The marshaller asks for a new
                    // AppStartEventResp to merge each reply into, so fields from one call cannot
                    // carry over into the next.
                    @Override
                    public Gated.AppStartEventResp newInstance() {
                        return new Gated.AppStartEventResp();
                    }
                }));
    /**
     * The wire name is "gated.AgentService/GuestLink". The response type here, AccountResponse,
     * does not share its request's prefix. Any server implementation of guestLink must therefore
     * answer with an AccountResponse, because that is the class the client-side marshaller decodes
     * into.
     */
    public static final MethodDescriptor<Gated.GuestRequest, Gated.AccountResponse> guestLinkMethod =
        MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GuestLink"),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.GuestRequest>() {
                    // Returns a new GuestRequest per decode, for the reason given at the
                    // AppStartEvent factories.
                    @Override
                    public Gated.GuestRequest newInstance() {
                        return new Gated.GuestRequest();
                    }
                }),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.AccountResponse>() {
                    @Override
                    public Gated.AccountResponse newInstance() {
                        return new Gated.AccountResponse();
                    }
                }));
    /**
     * The wire name is "gated.AgentService/CAPreregister". The two factories below supply
     * CAPreregisterReq and CAPreregisterResp, one new instance for each message decoded.
     */
    public static final MethodDescriptor<Gated.CAPreregisterReq, Gated.CAPreregisterResp> caPreregisterMethod =
        MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(SERVICE_NAME, "CAPreregister"),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.CAPreregisterReq>() {
                    @Override
                    public Gated.CAPreregisterReq newInstance() {
                        return new Gated.CAPreregisterReq();
                    }
                }),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.CAPreregisterResp>() {
                    @Override
                    public Gated.CAPreregisterResp newInstance() {
                        return new Gated.CAPreregisterResp();
                    }
                }));
    /**
     * The wire name is "gated.AgentService/AccountNameVerify". The response class is
     * AccountNameVerifyRes rather than a name ending in Resp. Every interface method and stub
     * method for this call uses that same type.
     */
    public static final MethodDescriptor<Gated.AccountNameVerifyReq, Gated.AccountNameVerifyRes> accountNameVerifyMethod =
        MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(SERVICE_NAME, "AccountNameVerify"),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.AccountNameVerifyReq>() {
                    @Override
                    public Gated.AccountNameVerifyReq newInstance() {
                        return new Gated.AccountNameVerifyReq();
                    }
                }),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.AccountNameVerifyRes>() {
                    @Override
                    public Gated.AccountNameVerifyRes newInstance() {
                        return new Gated.AccountNameVerifyRes();
                    }
                }));
    /**
     * The wire name is "gated.AgentService/NicknameVerify", with NicknameVerifyReq going in and
     * NicknameVerifyResp coming out. Each is decoded into a new instance taken from its factory.
     */
    public static final MethodDescriptor<Gated.NicknameVerifyReq, Gated.NicknameVerifyResp> nicknameVerifyMethod =
        MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(SERVICE_NAME, "NicknameVerify"),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.NicknameVerifyReq>() {
                    @Override
                    public Gated.NicknameVerifyReq newInstance() {
                        return new Gated.NicknameVerifyReq();
                    }
                }),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.NicknameVerifyResp>() {
                    @Override
                    public Gated.NicknameVerifyResp newInstance() {
                        return new Gated.NicknameVerifyResp();
                    }
                }));
    /**
     * The wire name is "gated.AgentService/AccountRegister". Like every descriptor here, it is
     * created once when the class is loaded and is then shared by all three client stubs and by
     * bindService, so a change to it affects every path at once.
     */
    public static final MethodDescriptor<Gated.AccountRegisterReq, Gated.AccountRegisterResp> accountRegisterMethod =
        MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(SERVICE_NAME, "AccountRegister"),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.AccountRegisterReq>() {
                    @Override
                    public Gated.AccountRegisterReq newInstance() {
                        return new Gated.AccountRegisterReq();
                    }
                }),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.AccountRegisterResp>() {
                    @Override
                    public Gated.AccountRegisterResp newInstance() {
                        return new Gated.AccountRegisterResp();
                    }
                }));
    /**
     * The wire name is "gated.AgentService/CALogin". Its message classes use the Request and
     * Response suffixes, CALoginRequest and CALoginResponse, rather than Req and Resp.
     */
    public static final MethodDescriptor<Gated.CALoginRequest, Gated.CALoginResponse> caLoginMethod =
        MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(SERVICE_NAME, "CALogin"),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.CALoginRequest>() {
                    @Override
                    public Gated.CALoginRequest newInstance() {
                        return new Gated.CALoginRequest();
                    }
                }),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.CALoginResponse>() {
                    @Override
                    public Gated.CALoginResponse newInstance() {
                        return new Gated.CALoginResponse();
                    }
                }));
    /**
     * The Java field is weiboAuthMethod and the message classes are WBAuthRequest and
     * WBAuthResponse. The wire name is "gated.AgentService/WeiboAuth", and it comes only from that
     * string literal, not from either Java name.
     */
    public static final MethodDescriptor<Gated.WBAuthRequest, Gated.WBAuthResponse> weiboAuthMethod =
        MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(SERVICE_NAME, "WeiboAuth"),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.WBAuthRequest>() {
                    @Override
                    public Gated.WBAuthRequest newInstance() {
                        return new Gated.WBAuthRequest();
                    }
                }),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.WBAuthResponse>() {
                    @Override
                    public Gated.WBAuthResponse newInstance() {
                        return new Gated.WBAuthResponse();
                    }
                }));
    /**
     * The wire name is "gated.AgentService/FacebookAuth", carried by FBAuthRequest and
     * FBAuthResponse. Routing matches only the string, so renaming the Java field changes nothing
     * on the wire, while changing the string breaks calls against a server that still uses the old
     * one.
     */
    public static final MethodDescriptor<Gated.FBAuthRequest, Gated.FBAuthResponse> facebookAuthMethod =
        MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(SERVICE_NAME, "FacebookAuth"),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.FBAuthRequest>() {
                    @Override
                    public Gated.FBAuthRequest newInstance() {
                        return new Gated.FBAuthRequest();
                    }
                }),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.FBAuthResponse>() {
                    @Override
                    public Gated.FBAuthResponse newInstance() {
                        return new Gated.FBAuthResponse();
                    }
                }));
    /**
     * The field accountTokenRefreshMethod has the wire name
     * "gated.AgentService/AccountTokenRefresh". It takes TokenRefreshRequest and returns
     * TokenRefreshResponse; these message names drop the Account prefix that the method name has.
     */
    public static final MethodDescriptor<Gated.TokenRefreshRequest, Gated.TokenRefreshResponse> accountTokenRefreshMethod =
        MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(SERVICE_NAME, "AccountTokenRefresh"),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.TokenRefreshRequest>() {
                    @Override
                    public Gated.TokenRefreshRequest newInstance() {
                        return new Gated.TokenRefreshRequest();
                    }
                }),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.TokenRefreshResponse>() {
                    @Override
                    public Gated.TokenRefreshResponse newInstance() {
                        return new Gated.TokenRefreshResponse();
                    }
                }));
    /**
     * The wire name is "gated.AgentService/UserLogout", with UserLogoutReq and UserLogoutResp
     * decoded into new instances from the factories below.
     */
    public static final MethodDescriptor<Gated.UserLogoutReq, Gated.UserLogoutResp> userLogoutMethod =
        MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(SERVICE_NAME, "UserLogout"),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.UserLogoutReq>() {
                    @Override
                    public Gated.UserLogoutReq newInstance() {
                        return new Gated.UserLogoutReq();
                    }
                }),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.UserLogoutResp>() {
                    @Override
                    public Gated.UserLogoutResp newInstance() {
                        return new Gated.UserLogoutResp();
                    }
                }));
    /**
     * The wire name is "gated.AgentService/RPC", written in capitals. gRPC matches method paths as
     * exact strings, including case, so a peer that registers or calls "Rpc" would not reach this
     * method.
     */
    public static final MethodDescriptor<Gated.RPCRequest, Gated.RPCResponse> rpcMethod =
        MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(SERVICE_NAME, "RPC"),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.RPCRequest>() {
                    @Override
                    public Gated.RPCRequest newInstance() {
                        return new Gated.RPCRequest();
                    }
                }),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.RPCResponse>() {
                    @Override
                    public Gated.RPCResponse newInstance() {
                        return new Gated.RPCResponse();
                    }
                }));
    /**
     * The wire name is "gated.AgentService/RecommendedGames", carrying RecommendedGamesReq and
     * RecommendedGamesResp.
     */
    public static final MethodDescriptor<Gated.RecommendedGamesReq, Gated.RecommendedGamesResp> recommendedGamesMethod =
        MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(SERVICE_NAME, "RecommendedGames"),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.RecommendedGamesReq>() {
                    @Override
                    public Gated.RecommendedGamesReq newInstance() {
                        return new Gated.RecommendedGamesReq();
                    }
                }),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.RecommendedGamesResp>() {
                    @Override
                    public Gated.RecommendedGamesResp newInstance() {
                        return new Gated.RecommendedGamesResp();
                    }
                }));
    /**
     * The wire name is "gated.AgentService/BindDeviceToken". It pairs with unbindDeviceTokenMethod
     * below, which has its own request and response classes.
     */
    public static final MethodDescriptor<Gated.BindDeviceTokenReq, Gated.BindDeviceTokenResp> bindDeviceTokenMethod =
        MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(SERVICE_NAME, "BindDeviceToken"),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.BindDeviceTokenReq>() {
                    @Override
                    public Gated.BindDeviceTokenReq newInstance() {
                        return new Gated.BindDeviceTokenReq();
                    }
                }),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.BindDeviceTokenResp>() {
                    @Override
                    public Gated.BindDeviceTokenResp newInstance() {
                        return new Gated.BindDeviceTokenResp();
                    }
                }));
    /**
     * The wire name is "gated.AgentService/UnbindDeviceToken", with UnbindDeviceTokenReq going in
     * and UnbindDeviceTokenResp coming out.
     */
    public static final MethodDescriptor<Gated.UnbindDeviceTokenReq, Gated.UnbindDeviceTokenResp> unbindDeviceTokenMethod =
        MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(SERVICE_NAME, "UnbindDeviceToken"),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.UnbindDeviceTokenReq>() {
                    @Override
                    public Gated.UnbindDeviceTokenReq newInstance() {
                        return new Gated.UnbindDeviceTokenReq();
                    }
                }),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.UnbindDeviceTokenResp>() {
                    @Override
                    public Gated.UnbindDeviceTokenResp newInstance() {
                        return new Gated.UnbindDeviceTokenResp();
                    }
                }));
    /**
     * The field is updateUserProfileMethod and the messages are UpdateUserProfileReq and
     * UpdateUserProfileResp, but the wire name is "gated.AgentService/UserProfile". The other side
     * must use exactly that string, because the Java names play no part in routing.
     */
    public static final MethodDescriptor<Gated.UpdateUserProfileReq, Gated.UpdateUserProfileResp> updateUserProfileMethod =
        MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(SERVICE_NAME, "UserProfile"),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.UpdateUserProfileReq>() {
                    // The marshaller fixes the decoded type, not the wire name, so bytes arriving
                    // under "UserProfile" are always read into an UpdateUserProfileReq.
                    @Override
                    public Gated.UpdateUserProfileReq newInstance() {
                        return new Gated.UpdateUserProfileReq();
                    }
                }),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.UpdateUserProfileResp>() {
                    @Override
                    public Gated.UpdateUserProfileResp newInstance() {
                        return new Gated.UpdateUserProfileResp();
                    }
                }));
    /**
     * The wire name is "gated.AgentService/AvatarUploadSign", with AvatarUploadSignReq and
     * AvatarUploadSignResp.
     */
    public static final MethodDescriptor<Gated.AvatarUploadSignReq, Gated.AvatarUploadSignResp> avatarUploadSignMethod =
        MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(SERVICE_NAME, "AvatarUploadSign"),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.AvatarUploadSignReq>() {
                    @Override
                    public Gated.AvatarUploadSignReq newInstance() {
                        return new Gated.AvatarUploadSignReq();
                    }
                }),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.AvatarUploadSignResp>() {
                    @Override
                    public Gated.AvatarUploadSignResp newInstance() {
                        return new Gated.AvatarUploadSignResp();
                    }
                }));
    /**
     * The wire name is "gated.AgentService/NetDelay". Like every other call here it is unary, so
     * one use costs one full request-and-response round trip over the channel.
     */
    public static final MethodDescriptor<Gated.NetDelayReq, Gated.NetDelayResp> netDelayMethod =
        MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(SERVICE_NAME, "NetDelay"),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.NetDelayReq>() {
                    @Override
                    public Gated.NetDelayReq newInstance() {
                        return new Gated.NetDelayReq();
                    }
                }),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.NetDelayResp>() {
                    @Override
                    public Gated.NetDelayResp newInstance() {
                        return new Gated.NetDelayResp();
                    }
                }));
    /**
     * The field getAdMethod has the wire name "gated.AgentService/GetAD", with a capitalised AD.
     * The request is GetADReq and the response is ADResp; the response class lacks the Get prefix.
     */
    public static final MethodDescriptor<Gated.GetADReq, Gated.ADResp> getAdMethod =
        MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetAD"),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.GetADReq>() {
                    @Override
                    public Gated.GetADReq newInstance() {
                        return new Gated.GetADReq();
                    }
                }),
            NanoUtils.marshaller(
                new MessageNanoFactory<Gated.ADResp>() {
                    @Override
                    public Gated.ADResp newInstance() {
                        return new Gated.ADResp();
                    }
                }));

    /**
     * 服务定义
     */
    public static interface AsyncApi {

        /**
         * 游戏启动事件
         */
        public void appStartEvent(Gated.AppStartEventReq request,
                                  StreamObserver<Gated.AppStartEventResp> responseObserver);

        /**
         * 一键登录
         */
        public void guestLink(Gated.GuestRequest request,
                              StreamObserver<Gated.AccountResponse> responseObserver);

        /**
         * 预注册
         */
        public void caPreregister(Gated.CAPreregisterReq request,
                                  StreamObserver<Gated.CAPreregisterResp> responseObserver);

        /**
         * On a server, the implementation must finish each call through responseObserver: one
         * onNext followed by onCompleted, or a single onError. When AsyncStub implements this
         * method on a client, responseObserver is instead the caller's receiver for the
         * AccountNameVerifyRes.
         */
        public void accountNameVerify(Gated.AccountNameVerifyReq request,
                                      StreamObserver<Gated.AccountNameVerifyRes> responseObserver);

        /**
         * Returns nothing. The NicknameVerifyResp, or a failure, arrives later through
         * responseObserver, possibly on another thread. A caller must therefore not expect the
         * result to be ready when this method returns.
         */
        public void nicknameVerify(Gated.NicknameVerifyReq request,
                                   StreamObserver<Gated.NicknameVerifyResp> responseObserver);

        /**
         * Implemented by AsyncStub on the client and by whatever object is passed to bindService
         * on the server. In both cases the AccountRegisterReq goes in and the answer travels back
         * through the observer.
         */
        public void accountRegister(Gated.AccountRegisterReq request,
                                    StreamObserver<Gated.AccountRegisterResp> responseObserver);

        /**
         * bindService routes the "CALogin" wire name here with a decoded CALoginRequest. The
         * implementation reports its CALoginResponse through the observer.
         */
        public void caLogin(Gated.CALoginRequest request,
                            StreamObserver<Gated.CALoginResponse> responseObserver);

        /**
         * bindService routes the "WeiboAuth" wire name to this method with a decoded
         * WBAuthRequest. The WBAuthResponse the implementation emits is encoded with
         * weiboAuthMethod's response marshaller.
         */
        public void weiboAuth(Gated.WBAuthRequest request,
                              StreamObserver<Gated.WBAuthResponse> responseObserver);

        /**
         * Receives an FBAuthRequest and answers with an FBAuthResponse through the observer. A
         * server implementation that never completes the observer leaves the client waiting until
         * its deadline, if it set one, or until it cancels.
         */
        public void facebookAuth(Gated.FBAuthRequest request,
                                 StreamObserver<Gated.FBAuthResponse> responseObserver);

        /**
         * Reached through the "AccountTokenRefresh" wire name. The request is a
         * TokenRefreshRequest, and the TokenRefreshResponse goes back through the observer.
         */
        public void accountTokenRefresh(Gated.TokenRefreshRequest request,
                                        StreamObserver<Gated.TokenRefreshResponse> responseObserver);

        /**
         * Handles the "UserLogout" wire name. If the implementation calls onError on
         * responseObserver, the client sees a failed status instead of a UserLogoutResp.
         */
        public void userLogout(Gated.UserLogoutReq request,
                               StreamObserver<Gated.UserLogoutResp> responseObserver);

        /**
         * 通用接口
         */
        public void rpc(Gated.RPCRequest request,
                        StreamObserver<Gated.RPCResponse> responseObserver);

        /**
         * 获取推荐游戏列表
         */
        public void recommendedGames(Gated.RecommendedGamesReq request,
                                     StreamObserver<Gated.RecommendedGamesResp> responseObserver);

        /**
         * 绑定DeviceToken
         */
        public void bindDeviceToken(Gated.BindDeviceTokenReq request,
                                    StreamObserver<Gated.BindDeviceTokenResp> responseObserver);

        /**
         * 解除DeviceToken绑定
         */
        public void unbindDeviceToken(Gated.UnbindDeviceTokenReq request,
                                      StreamObserver<Gated.UnbindDeviceTokenResp> responseObserver);

        /**
         * 修改个人信息
         */
        public void updateUserProfile(Gated.UpdateUserProfileReq request,
                                      StreamObserver<Gated.UpdateUserProfileResp> responseObserver);

        /**
         * 获取头像上传签名
         */
        public void avatarUploadSign(Gated.AvatarUploadSignReq request,
                                     StreamObserver<Gated.AvatarUploadSignResp> responseObserver);

        /**
         * 测试网络延时
         */
        public void netDelay(Gated.NetDelayReq request,
                             StreamObserver<Gated.NetDelayResp> responseObserver);

        /**
         * 获取AD广告
         */
        public void getAd(Gated.GetADReq request,
                          StreamObserver<Gated.ADResp> responseObserver);
    }

    /**
     * 服务定义
     */
    public static interface FutureApi {

        /**
         * 游戏启动事件
         */
        public ListenableFuture<Gated.AppStartEventResp> appStartEvent(
            Gated.AppStartEventReq request);

        /**
         * 一键登录
         */
        public ListenableFuture<Gated.AccountResponse> guestLink(
            Gated.GuestRequest request);

        /**
         * 预注册
         */
        public ListenableFuture<Gated.CAPreregisterResp> caPreregister(
            Gated.CAPreregisterReq request);

        /**
         * Returns at once. The future later completes with the AccountNameVerifyRes, or fails with
         * the call's error status. Cancelling the future cancels the underlying call.
         */
        public ListenableFuture<Gated.AccountNameVerifyRes> accountNameVerify(
            Gated.AccountNameVerifyReq request);

        /**
         * The NicknameVerifyResp is available only after the future completes. Listeners added to
         * the future run when the reply or the failure arrives.
         */
        public ListenableFuture<Gated.NicknameVerifyResp> nicknameVerify(
            Gated.NicknameVerifyReq request);

        /**
         * Like every FutureApi method, this one sends its single AccountRegisterReq immediately
         * and never blocks the calling thread.
         */
        public ListenableFuture<Gated.AccountRegisterResp> accountRegister(
            Gated.AccountRegisterReq request);

        /**
         * The future for CALogin fails, rather than completing with a value, when the server
         * answers with an error status.
         */
        public ListenableFuture<Gated.CALoginResponse> caLogin(
            Gated.CALoginRequest request);

        /**
         * Returns a future of WBAuthResponse tied to one call on the "WeiboAuth" wire name.
         */
        public ListenableFuture<Gated.WBAuthResponse> weiboAuth(
            Gated.WBAuthRequest request);

        /**
         * Returns a future of FBAuthResponse. Calling get on it blocks until the reply or the
         * failure arrives.
         */
        public ListenableFuture<Gated.FBAuthResponse> facebookAuth(
            Gated.FBAuthRequest request);

        /**
         * Returns a future of TokenRefreshResponse for one AccountTokenRefresh call.
         */
        public ListenableFuture<Gated.TokenRefreshResponse> accountTokenRefresh(
            Gated.TokenRefreshRequest request);

        /**
         * Returns a future of UserLogoutResp. Cancelling it before the reply arrives cancels the
         * logout call on the channel.
         */
        public ListenableFuture<Gated.UserLogoutResp> userLogout(
            Gated.UserLogoutReq request);

        /**
         * 通用接口
         */
        public ListenableFuture<Gated.RPCResponse> rpc(
            Gated.RPCRequest request);

        /**
         * 获取推荐游戏列表
         */
        public ListenableFuture<Gated.RecommendedGamesResp> recommendedGames(
            Gated.RecommendedGamesReq request);

        /**
         * 绑定DeviceToken
         */
        public ListenableFuture<Gated.BindDeviceTokenResp> bindDeviceToken(
            Gated.BindDeviceTokenReq request);

        /**
         * 解除DeviceToken绑定
         */
        public ListenableFuture<Gated.UnbindDeviceTokenResp> unbindDeviceToken(
            Gated.UnbindDeviceTokenReq request);

        /**
         * 修改个人信息
         */
        public ListenableFuture<Gated.UpdateUserProfileResp> updateUserProfile(
            Gated.UpdateUserProfileReq request);

        /**
         * 获取头像上传签名
         */
        public ListenableFuture<Gated.AvatarUploadSignResp> avatarUploadSign(
            Gated.AvatarUploadSignReq request);

        /**
         * 测试网络延时
         */
        public ListenableFuture<Gated.NetDelayResp> netDelay(
            Gated.NetDelayReq request);

        /**
         * 获取AD广告
         */
        public ListenableFuture<Gated.ADResp> getAd(
            Gated.GetADReq request);
    }

    /**
     * 服务定义
     */
    public static interface BlockingApi {

        /**
         * 游戏启动事件
         */
        public Gated.AppStartEventResp appStartEvent(
            Gated.AppStartEventReq request);

        /**
         * 一键登录
         */
        public Gated.AccountResponse guestLink(
            Gated.GuestRequest request);

        /**
         * 预注册
         */
        public Gated.CAPreregisterResp caPreregister(
            Gated.CAPreregisterReq request);

        /**
         * Blocks the calling thread until the AccountNameVerifyRes arrives. A failed call is
         * thrown to the caller instead of being returned.
         */
        public Gated.AccountNameVerifyRes accountNameVerify(
            Gated.AccountNameVerifyReq request);

        /**
         * Waits for the NicknameVerifyResp. Avoid calling it on a thread that must stay
         * responsive, because nothing returns until the server answers or the call fails.
         */
        public Gated.NicknameVerifyResp nicknameVerify(
            Gated.NicknameVerifyReq request);

        /**
         * Returns the AccountRegisterResp directly, after one complete round trip.
         */
        public Gated.AccountRegisterResp accountRegister(
            Gated.AccountRegisterReq request);

        /**
         * Returns the CALoginResponse, or throws if the call fails.
         */
        public Gated.CALoginResponse caLogin(
            Gated.CALoginRequest request);

        /**
         * Returns the WBAuthResponse and holds the current thread for the whole call.
         */
        public Gated.WBAuthResponse weiboAuth(
            Gated.WBAuthRequest request);

        /**
         * Returns the FBAuthResponse, or throws when the server reports an error status.
         */
        public Gated.FBAuthResponse facebookAuth(
            Gated.FBAuthRequest request);

        /**
         * Returns the TokenRefreshResponse after blocking on one AccountTokenRefresh call.
         */
        public Gated.TokenRefreshResponse accountTokenRefresh(
            Gated.TokenRefreshRequest request);

        /**
         * Returns the UserLogoutResp and blocks for the whole call.
         */
        public Gated.UserLogoutResp userLogout(
            Gated.UserLogoutReq request);

        /**
         * 通用接口
         */
        public Gated.RPCResponse rpc(
            Gated.RPCRequest request);

        /**
         * 获取推荐游戏列表
         */
        public Gated.RecommendedGamesResp recommendedGames(
            Gated.RecommendedGamesReq request);

        /**
         * 绑定DeviceToken
         */
        public Gated.BindDeviceTokenResp bindDeviceToken(
            Gated.BindDeviceTokenReq request);

        /**
         * 解除DeviceToken绑定
         */
        public Gated.UnbindDeviceTokenResp unbindDeviceToken(
            Gated.UnbindDeviceTokenReq request);

        /**
         * 修改个人信息
         */
        public Gated.UpdateUserProfileResp updateUserProfile(
            Gated.UpdateUserProfileReq request);

        /**
         * 获取头像上传签名
         */
        public Gated.AvatarUploadSignResp avatarUploadSign(
            Gated.AvatarUploadSignReq request);

        /**
         * 测试网络延时
         */
        public Gated.NetDelayResp netDelay(
            Gated.NetDelayReq request);

        /**
         * 获取AD广告
         */
        public Gated.ADResp getAd(
            Gated.GetADReq request);
    }

    /**
     * A client that starts each call and returns at once, delivering the reply to the caller's
     * StreamObserver. Its only state is the channel and CallOptions kept by AbstractStub. Each
     * method opens a new ClientCall on that channel with those options, so options applied through
     * AbstractStub's with... methods affect every later call made from the copy they return.
     */
    public static class AsyncStub extends AbstractStub<AsyncStub> implements
            AsyncApi {
        /**
         * Private so that callers go through newAsyncStub. This constructor uses the default
         * CallOptions.
         */
        private AsyncStub(Channel channel) {
            super(channel);
        }

        /**
         * Used by build to make a copy on the same channel that carries changed CallOptions.
         */
        private AsyncStub(Channel channel, CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * AbstractStub calls build whenever a with... method, such as one that sets a deadline, is
         * applied. It must return a new AsyncStub rather than modify this one, so a stub shared
         * between threads keeps its own options.
         */
        @Override
        protected AsyncStub build(Channel channel,
                                  CallOptions callOptions) {
            return new AsyncStub(channel, callOptions);
        }

        @Override
        public void appStartEvent(Gated.AppStartEventReq request,
                                  StreamObserver<Gated.AppStartEventResp> responseObserver) {
            // asyncUnaryCall starts the ClientCall, sends the single request, half-closes and
            // returns without waiting. The AppStartEventResp then reaches responseObserver through
            // onNext and onCompleted, or a failure arrives through onError. A new ClientCall is
            // made for each invocation, because one call object carries only one RPC.
            ClientCalls.asyncUnaryCall(getChannel().newCall(appStartEventMethod, getCallOptions()), request, responseObserver);
        }

        @Override
        public void guestLink(Gated.GuestRequest request,
                              StreamObserver<Gated.AccountResponse> responseObserver) {
            // Follows the same pattern on guestLinkMethod: one new call per invocation, with the
            // AccountResponse delivered to responseObserver.
            ClientCalls.asyncUnaryCall(getChannel().newCall(guestLinkMethod, getCallOptions()), request, responseObserver);
        }

        @Override
        public void caPreregister(Gated.CAPreregisterReq request,
                                  StreamObserver<Gated.CAPreregisterResp> responseObserver) {
            // Starts one CAPreregister call and returns immediately; the result arrives only
            // through the observer.
            ClientCalls.asyncUnaryCall(getChannel().newCall(caPreregisterMethod, getCallOptions()), request, responseObserver);
        }

        @Override
        public void accountNameVerify(Gated.AccountNameVerifyReq request,
                                      StreamObserver<Gated.AccountNameVerifyRes> responseObserver) {
            // Uses accountNameVerifyMethod, so the reply is decoded into an AccountNameVerifyRes
            // before onNext is called.
            ClientCalls.asyncUnaryCall(getChannel().newCall(accountNameVerifyMethod, getCallOptions()), request, responseObserver);
        }

        @Override
        public void nicknameVerify(Gated.NicknameVerifyReq request,
                                   StreamObserver<Gated.NicknameVerifyResp> responseObserver) {
            // Starts one NicknameVerify call with this stub's current CallOptions, including any
            // deadline set through a with... copy.
            ClientCalls.asyncUnaryCall(getChannel().newCall(nicknameVerifyMethod, getCallOptions()), request, responseObserver);
        }

        @Override
        public void accountRegister(Gated.AccountRegisterReq request,
                                    StreamObserver<Gated.AccountRegisterResp> responseObserver) {
            // Sends the AccountRegisterReq and returns. Exceptions are not thrown here; failures
            // arrive as onError.
            ClientCalls.asyncUnaryCall(getChannel().newCall(accountRegisterMethod, getCallOptions()), request, responseObserver);
        }

        @Override
        public void caLogin(Gated.CALoginRequest request,
                            StreamObserver<Gated.CALoginResponse> responseObserver) {
            // Starts one CALogin call; the CALoginResponse is decoded by the descriptor's response
            // factory.
            ClientCalls.asyncUnaryCall(getChannel().newCall(caLoginMethod, getCallOptions()), request, responseObserver);
        }

        @Override
        public void weiboAuth(Gated.WBAuthRequest request,
                              StreamObserver<Gated.WBAuthResponse> responseObserver) {
            // Sends on the "WeiboAuth" path through weiboAuthMethod.
            ClientCalls.asyncUnaryCall(getChannel().newCall(weiboAuthMethod, getCallOptions()), request, responseObserver);
        }

        @Override
        public void facebookAuth(Gated.FBAuthRequest request,
                                 StreamObserver<Gated.FBAuthResponse> responseObserver) {
            // Sends on the "FacebookAuth" path through facebookAuthMethod.
            ClientCalls.asyncUnaryCall(getChannel().newCall(facebookAuthMethod, getCallOptions()), request, responseObserver);
        }

        @Override
        public void accountTokenRefresh(Gated.TokenRefreshRequest request,
                                        StreamObserver<Gated.TokenRefreshResponse> responseObserver) {
            // Starts one AccountTokenRefresh call; the observer receives a TokenRefreshResponse.
            ClientCalls.asyncUnaryCall(getChannel().newCall(accountTokenRefreshMethod, getCallOptions()), request, responseObserver);
        }

        @Override
        public void userLogout(Gated.UserLogoutReq request,
                               StreamObserver<Gated.UserLogoutResp> responseObserver) {
            // Starts one UserLogout call without waiting for the server.
            ClientCalls.asyncUnaryCall(getChannel().newCall(userLogoutMethod, getCallOptions()), request, responseObserver);
        }

        @Override
        public void rpc(Gated.RPCRequest request,
                        StreamObserver<Gated.RPCResponse> responseObserver) {
            // Sends through rpcMethod on the capitalised "RPC" path.
            ClientCalls.asyncUnaryCall(getChannel().newCall(rpcMethod, getCallOptions()), request, responseObserver);
        }

        @Override
        public void recommendedGames(Gated.RecommendedGamesReq request,
                                     StreamObserver<Gated.RecommendedGamesResp> responseObserver) {
            // Starts one RecommendedGames call; the observer receives a RecommendedGamesResp.
            ClientCalls.asyncUnaryCall(getChannel().newCall(recommendedGamesMethod, getCallOptions()), request, responseObserver);
        }

        @Override
        public void bindDeviceToken(Gated.BindDeviceTokenReq request,
                                    StreamObserver<Gated.BindDeviceTokenResp> responseObserver) {
            // Starts one BindDeviceToken call.
            ClientCalls.asyncUnaryCall(getChannel().newCall(bindDeviceTokenMethod, getCallOptions()), request, responseObserver);
        }

        @Override
        public void unbindDeviceToken(Gated.UnbindDeviceTokenReq request,
                                      StreamObserver<Gated.UnbindDeviceTokenResp> responseObserver) {
            // Starts one UnbindDeviceToken call, separate from any earlier bind call.
            ClientCalls.asyncUnaryCall(getChannel().newCall(unbindDeviceTokenMethod, getCallOptions()), request, responseObserver);
        }

        @Override
        public void updateUserProfile(Gated.UpdateUserProfileReq request,
                                      StreamObserver<Gated.UpdateUserProfileResp> responseObserver) {
            // Goes out on the "UserProfile" wire name, because that is the name in
            // updateUserProfileMethod, not the Java method name.
            ClientCalls.asyncUnaryCall(getChannel().newCall(updateUserProfileMethod, getCallOptions()), request, responseObserver);
        }

        @Override
        public void avatarUploadSign(Gated.AvatarUploadSignReq request,
                                     StreamObserver<Gated.AvatarUploadSignResp> responseObserver) {
            // Starts one AvatarUploadSign call; the reply arrives as an AvatarUploadSignResp.
            ClientCalls.asyncUnaryCall(getChannel().newCall(avatarUploadSignMethod, getCallOptions()), request, responseObserver);
        }

        @Override
        public void netDelay(Gated.NetDelayReq request,
                             StreamObserver<Gated.NetDelayResp> responseObserver) {
            // Starts one NetDelay call. Any timing a caller measures includes the wait until the
            // observer is called.
            ClientCalls.asyncUnaryCall(getChannel().newCall(netDelayMethod, getCallOptions()), request, responseObserver);
        }

        @Override
        public void getAd(Gated.GetADReq request,
                          StreamObserver<Gated.ADResp> responseObserver) {
            // Sends on the "GetAD" path; the observer receives an ADResp.
            ClientCalls.asyncUnaryCall(getChannel().newCall(getAdMethod, getCallOptions()), request, responseObserver);
        }
    }

    /**
     * A client whose methods wait for the reply and return it. It shares AbstractStub's channel
     * and option handling with AsyncStub and differs only in using blockingUnaryCall.
     */
    public static class BlockingStub extends AbstractStub<BlockingStub> implements
            BlockingApi {
        /**
         * Private so that callers go through newBlockingStub; this constructor uses the default
         * CallOptions.
         */
        private BlockingStub(Channel channel) {
            super(channel);
        }

        /**
         * Used by build for copies that carry new CallOptions.
         */
        private BlockingStub(Channel channel,
                             CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * Must return a new BlockingStub so that a with... call never changes the options of the
         * stub it was applied to.
         */
        @Override
        protected BlockingStub build(Channel channel,
                                     CallOptions callOptions) {
            return new BlockingStub(channel, callOptions);
        }

        @Override
        public Gated.AppStartEventResp appStartEvent(Gated.AppStartEventReq request) {
            // blockingUnaryCall starts the call and holds the current thread until the
            // AppStartEventResp or an error arrives. An error is thrown as an unchecked exception,
            // so callers that must handle failures need to catch it. With no deadline in
            // CallOptions, a server that never answers keeps this thread waiting indefinitely.
            return ClientCalls.blockingUnaryCall(getChannel().newCall(appStartEventMethod, getCallOptions()), request);
        }

        @Override
        public Gated.AccountResponse guestLink(Gated.GuestRequest request) {
            // Blocks on guestLinkMethod and returns the AccountResponse.
            return ClientCalls.blockingUnaryCall(getChannel().newCall(guestLinkMethod, getCallOptions()), request);
        }

        @Override
        public Gated.CAPreregisterResp caPreregister(Gated.CAPreregisterReq request) {
            // Blocks on one CAPreregister call.
            return ClientCalls.blockingUnaryCall(getChannel().newCall(caPreregisterMethod, getCallOptions()), request);
        }

        @Override
        public Gated.AccountNameVerifyRes accountNameVerify(Gated.AccountNameVerifyReq request) {
            // Returns the decoded AccountNameVerifyRes once the call completes.
            return ClientCalls.blockingUnaryCall(getChannel().newCall(accountNameVerifyMethod, getCallOptions()), request);
        }

        @Override
        public Gated.NicknameVerifyResp nicknameVerify(Gated.NicknameVerifyReq request) {
            // Blocks on one NicknameVerify call.
            return ClientCalls.blockingUnaryCall(getChannel().newCall(nicknameVerifyMethod, getCallOptions()), request);
        }

        @Override
        public Gated.AccountRegisterResp accountRegister(Gated.AccountRegisterReq request) {
            // Blocks on one AccountRegister call; a failure is thrown, not returned as null.
            return ClientCalls.blockingUnaryCall(getChannel().newCall(accountRegisterMethod, getCallOptions()), request);
        }

        @Override
        public Gated.CALoginResponse caLogin(Gated.CALoginRequest request) {
            // Blocks on one CALogin call.
            return ClientCalls.blockingUnaryCall(getChannel().newCall(caLoginMethod, getCallOptions()), request);
        }

        @Override
        public Gated.WBAuthResponse weiboAuth(Gated.WBAuthRequest request) {
            // Blocks on the "WeiboAuth" path.
            return ClientCalls.blockingUnaryCall(getChannel().newCall(weiboAuthMethod, getCallOptions()), request);
        }

        @Override
        public Gated.FBAuthResponse facebookAuth(Gated.FBAuthRequest request) {
            // Blocks on the "FacebookAuth" path.
            return ClientCalls.blockingUnaryCall(getChannel().newCall(facebookAuthMethod, getCallOptions()), request);
        }

        @Override
        public Gated.TokenRefreshResponse accountTokenRefresh(Gated.TokenRefreshRequest request) {
            // Blocks on one AccountTokenRefresh call.
            return ClientCalls.blockingUnaryCall(getChannel().newCall(accountTokenRefreshMethod, getCallOptions()), request);
        }

        @Override
        public Gated.UserLogoutResp userLogout(Gated.UserLogoutReq request) {
            // Blocks on one UserLogout call.
            return ClientCalls.blockingUnaryCall(getChannel().newCall(userLogoutMethod, getCallOptions()), request);
        }

        @Override
        public Gated.RPCResponse rpc(Gated.RPCRequest request) {
            // Blocks on the "RPC" path.
            return ClientCalls.blockingUnaryCall(getChannel().newCall(rpcMethod, getCallOptions()), request);
        }

        @Override
        public Gated.RecommendedGamesResp recommendedGames(Gated.RecommendedGamesReq request) {
            // Blocks on one RecommendedGames call.
            return ClientCalls.blockingUnaryCall(getChannel().newCall(recommendedGamesMethod, getCallOptions()), request);
        }

        @Override
        public Gated.BindDeviceTokenResp bindDeviceToken(Gated.BindDeviceTokenReq request) {
            // Blocks on one BindDeviceToken call.
            return ClientCalls.blockingUnaryCall(getChannel().newCall(bindDeviceTokenMethod, getCallOptions()), request);
        }

        @Override
        public Gated.UnbindDeviceTokenResp unbindDeviceToken(Gated.UnbindDeviceTokenReq request) {
            // Blocks on one UnbindDeviceToken call.
            return ClientCalls.blockingUnaryCall(getChannel().newCall(unbindDeviceTokenMethod, getCallOptions()), request);
        }

        @Override
        public Gated.UpdateUserProfileResp updateUserProfile(Gated.UpdateUserProfileReq request) {
            // Blocks on the "UserProfile" wire name through updateUserProfileMethod.
            return ClientCalls.blockingUnaryCall(getChannel().newCall(updateUserProfileMethod, getCallOptions()), request);
        }

        @Override
        public Gated.AvatarUploadSignResp avatarUploadSign(Gated.AvatarUploadSignReq request) {
            // Blocks on one AvatarUploadSign call.
            return ClientCalls.blockingUnaryCall(getChannel().newCall(avatarUploadSignMethod, getCallOptions()), request);
        }

        @Override
        public Gated.NetDelayResp netDelay(Gated.NetDelayReq request) {
            // Blocks for one NetDelay round trip, so the time spent in this call covers the full
            // exchange.
            return ClientCalls.blockingUnaryCall(getChannel().newCall(netDelayMethod, getCallOptions()), request);
        }

        @Override
        public Gated.ADResp getAd(Gated.GetADReq request) {
            // Blocks on the "GetAD" path and returns the ADResp.
            return ClientCalls.blockingUnaryCall(getChannel().newCall(getAdMethod, getCallOptions()), request);
        }
    }

    /**
     * A client whose methods return a Guava ListenableFuture at once. The future completes with
     * the reply or fails with the call's error, which suits callers that chain work on completion.
     */
    public static class FutureStub extends AbstractStub<FutureStub> implements
            FutureApi {
        /**
         * Private so that callers go through newFutureStub; this constructor uses the default
         * CallOptions.
         */
        private FutureStub(Channel channel) {
            super(channel);
        }

        /**
         * Used by build for copies that carry new CallOptions.
         */
        private FutureStub(Channel channel,
                           CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * Returns a new FutureStub, keeping the original stub's options untouched.
         */
        @Override
        protected FutureStub build(Channel channel,
                                   CallOptions callOptions) {
            return new FutureStub(channel, callOptions);
        }

        @Override
        public ListenableFuture<Gated.AppStartEventResp> appStartEvent(
            Gated.AppStartEventReq request) {
            // futureUnaryCall sends the single request and returns a future tied to the call. The
            // future completes with the AppStartEventResp or fails with the error status, and
            // cancelling it cancels the RPC.
            return ClientCalls.futureUnaryCall(
                getChannel().newCall(appStartEventMethod, getCallOptions()), request);
        }

        @Override
        public ListenableFuture<Gated.AccountResponse> guestLink(
            Gated.GuestRequest request) {
            // Returns a future of AccountResponse for guestLinkMethod.
            return ClientCalls.futureUnaryCall(
                getChannel().newCall(guestLinkMethod, getCallOptions()), request);
        }

        @Override
        public ListenableFuture<Gated.CAPreregisterResp> caPreregister(
            Gated.CAPreregisterReq request) {
            // Returns a future for one CAPreregister call.
            return ClientCalls.futureUnaryCall(
                getChannel().newCall(caPreregisterMethod, getCallOptions()), request);
        }

        @Override
        public ListenableFuture<Gated.AccountNameVerifyRes> accountNameVerify(
            Gated.AccountNameVerifyReq request) {
            // Returns a future whose value is decoded as AccountNameVerifyRes.
            return ClientCalls.futureUnaryCall(
                getChannel().newCall(accountNameVerifyMethod, getCallOptions()), request);
        }

        @Override
        public ListenableFuture<Gated.NicknameVerifyResp> nicknameVerify(
            Gated.NicknameVerifyReq request) {
            // Returns a future for one NicknameVerify call.
            return ClientCalls.futureUnaryCall(
                getChannel().newCall(nicknameVerifyMethod, getCallOptions()), request);
        }

        @Override
        public ListenableFuture<Gated.AccountRegisterResp> accountRegister(
            Gated.AccountRegisterReq request) {
            // Returns a future for one AccountRegister call.
            return ClientCalls.futureUnaryCall(
                getChannel().newCall(accountRegisterMethod, getCallOptions()), request);
        }

        @Override
        public ListenableFuture<Gated.CALoginResponse> caLogin(
            Gated.CALoginRequest request) {
            // Returns a future for one CALogin call.
            return ClientCalls.futureUnaryCall(
                getChannel().newCall(caLoginMethod, getCallOptions()), request);
        }

        @Override
        public ListenableFuture<Gated.WBAuthResponse> weiboAuth(
            Gated.WBAuthRequest request) {
            // Returns a future for the "WeiboAuth" path.
            return ClientCalls.futureUnaryCall(
                getChannel().newCall(weiboAuthMethod, getCallOptions()), request);
        }

        @Override
        public ListenableFuture<Gated.FBAuthResponse> facebookAuth(
            Gated.FBAuthRequest request) {
            // Returns a future for the "FacebookAuth" path.
            return ClientCalls.futureUnaryCall(
                getChannel().newCall(facebookAuthMethod, getCallOptions()), request);
        }

        @Override
        public ListenableFuture<Gated.TokenRefreshResponse> accountTokenRefresh(
            Gated.TokenRefreshRequest request) {
            // Returns a future for one AccountTokenRefresh call.
            return ClientCalls.futureUnaryCall(
                getChannel().newCall(accountTokenRefreshMethod, getCallOptions()), request);
        }

        @Override
        public ListenableFuture<Gated.UserLogoutResp> userLogout(
            Gated.UserLogoutReq request) {
            // Returns a future for one UserLogout call.
            return ClientCalls.futureUnaryCall(
                getChannel().newCall(userLogoutMethod, getCallOptions()), request);
        }

        @Override
        public ListenableFuture<Gated.RPCResponse> rpc(
            Gated.RPCRequest request) {
            // Returns a future for the "RPC" path.
            return ClientCalls.futureUnaryCall(
                getChannel().newCall(rpcMethod, getCallOptions()), request);
        }

        @Override
        public ListenableFuture<Gated.RecommendedGamesResp> recommendedGames(
            Gated.RecommendedGamesReq request) {
            // Returns a future for one RecommendedGames call.
            return ClientCalls.futureUnaryCall(
                getChannel().newCall(recommendedGamesMethod, getCallOptions()), request);
        }

        @Override
        public ListenableFuture<Gated.BindDeviceTokenResp> bindDeviceToken(
            Gated.BindDeviceTokenReq request) {
            // Returns a future for one BindDeviceToken call.
            return ClientCalls.futureUnaryCall(
                getChannel().newCall(bindDeviceTokenMethod, getCallOptions()), request);
        }

        @Override
        public ListenableFuture<Gated.UnbindDeviceTokenResp> unbindDeviceToken(
            Gated.UnbindDeviceTokenReq request) {
            // Returns a future for one UnbindDeviceToken call.
            return ClientCalls.futureUnaryCall(
                getChannel().newCall(unbindDeviceTokenMethod, getCallOptions()), request);
        }

        @Override
        public ListenableFuture<Gated.UpdateUserProfileResp> updateUserProfile(
            Gated.UpdateUserProfileReq request) {
            // Returns a future for the "UserProfile" wire name.
            return ClientCalls.futureUnaryCall(
                getChannel().newCall(updateUserProfileMethod, getCallOptions()), request);
        }

        @Override
        public ListenableFuture<Gated.AvatarUploadSignResp> avatarUploadSign(
            Gated.AvatarUploadSignReq request) {
            // Returns a future for one AvatarUploadSign call.
            return ClientCalls.futureUnaryCall(
                getChannel().newCall(avatarUploadSignMethod, getCallOptions()), request);
        }

        @Override
        public ListenableFuture<Gated.NetDelayResp> netDelay(
            Gated.NetDelayReq request) {
            // Returns a future for one NetDelay call.
            return ClientCalls.futureUnaryCall(
                getChannel().newCall(netDelayMethod, getCallOptions()), request);
        }

        @Override
        public ListenableFuture<Gated.ADResp> getAd(
            Gated.GetADReq request) {
            // Returns a future for the "GetAD" path.
            return ClientCalls.futureUnaryCall(
                getChannel().newCall(getAdMethod, getCallOptions()), request);
        }
    }

    /**
     * Builds the server-side registration for SERVICE_NAME. Each addMethod pairs one descriptor
     * with a handler, so the server decodes the request with that descriptor's marshaller and
     * calls the matching AsyncApi method on serviceImpl. All nineteen descriptors are added. A
     * path not registered here would be answered as unimplemented. Register the returned
     * definition with a gRPC server.
     */
    public static ServerServiceDefinition bindService(
            final AsyncApi serviceImpl) {
        // The definition is named with SERVICE_NAME, the same service part used in every
        // descriptor's full name, so client paths and server registrations agree.
        return ServerServiceDefinition.builder(SERVICE_NAME)
                .addMethod(
                    appStartEventMethod,
                    ServerCalls.asyncUnaryCall(
                        new ServerCalls.UnaryMethod<Gated.AppStartEventReq, Gated.AppStartEventResp>() {
                            // ServerCalls.asyncUnaryCall invokes this once per call, after the
                            // single request has been decoded. serviceImpl answers later through
                            // responseObserver, so invoke can return before the reply is sent.
                            @Override
                            public void invoke(Gated.AppStartEventReq request,
                                               StreamObserver<Gated.AppStartEventResp> responseObserver) {
                                serviceImpl.appStartEvent(request, responseObserver);
                            }
                        }))
                .addMethod(
                    guestLinkMethod,
                    ServerCalls.asyncUnaryCall(
                        new ServerCalls.UnaryMethod<Gated.GuestRequest, Gated.AccountResponse>() {
                            @Override
                            public void invoke(Gated.GuestRequest request,
                                               StreamObserver<Gated.AccountResponse> responseObserver) {
                                // Hands the decoded GuestRequest to serviceImpl.guestLink; the
                                // reply it sends on responseObserver must be an AccountResponse.
                                serviceImpl.guestLink(request, responseObserver);
                            }
                        }))
                .addMethod(
                    caPreregisterMethod,
                    ServerCalls.asyncUnaryCall(
                        new ServerCalls.UnaryMethod<Gated.CAPreregisterReq, Gated.CAPreregisterResp>() {
                            @Override
                            public void invoke(Gated.CAPreregisterReq request,
                                               StreamObserver<Gated.CAPreregisterResp> responseObserver) {
                                // Dispatches "CAPreregister" to serviceImpl.caPreregister.
                                serviceImpl.caPreregister(request, responseObserver);
                            }
                        }))
                .addMethod(
                    accountNameVerifyMethod,
                    ServerCalls.asyncUnaryCall(
                        new ServerCalls.UnaryMethod<Gated.AccountNameVerifyReq, Gated.AccountNameVerifyRes>() {
                            @Override
                            public void invoke(Gated.AccountNameVerifyReq request,
                                               StreamObserver<Gated.AccountNameVerifyRes> responseObserver) {
                                // Dispatches "AccountNameVerify"; the observer expects an
                                // AccountNameVerifyRes.
                                serviceImpl.accountNameVerify(request, responseObserver);
                            }
                        }))
                .addMethod(
                    nicknameVerifyMethod,
                    ServerCalls.asyncUnaryCall(
                        new ServerCalls.UnaryMethod<Gated.NicknameVerifyReq, Gated.NicknameVerifyResp>() {
                            @Override
                            public void invoke(Gated.NicknameVerifyReq request,
                                               StreamObserver<Gated.NicknameVerifyResp> responseObserver) {
                                // Dispatches "NicknameVerify" to serviceImpl.nicknameVerify.
                                serviceImpl.nicknameVerify(request, responseObserver);
                            }
                        }))
                .addMethod(
                    accountRegisterMethod,
                    ServerCalls.asyncUnaryCall(
                        new ServerCalls.UnaryMethod<Gated.AccountRegisterReq, Gated.AccountRegisterResp>() {
                            @Override
                            public void invoke(Gated.AccountRegisterReq request,
                                               StreamObserver<Gated.AccountRegisterResp> responseObserver) {
                                // Dispatches "AccountRegister" to serviceImpl.accountRegister.
                                serviceImpl.accountRegister(request, responseObserver);
                            }
                        }))
                .addMethod(
                    caLoginMethod,
                    ServerCalls.asyncUnaryCall(
                        new ServerCalls.UnaryMethod<Gated.CALoginRequest, Gated.CALoginResponse>() {
                            @Override
                            public void invoke(Gated.CALoginRequest request,
                                               StreamObserver<Gated.CALoginResponse> responseObserver) {
                                // Dispatches "CALogin" to serviceImpl.caLogin.
                                serviceImpl.caLogin(request, responseObserver);
                            }
                        }))
                .addMethod(
                    weiboAuthMethod,
                    ServerCalls.asyncUnaryCall(
                        new ServerCalls.UnaryMethod<Gated.WBAuthRequest, Gated.WBAuthResponse>() {
                            @Override
                            public void invoke(Gated.WBAuthRequest request,
                                               StreamObserver<Gated.WBAuthResponse> responseObserver) {
                                // Dispatches "WeiboAuth" to serviceImpl.weiboAuth.
                                serviceImpl.weiboAuth(request, responseObserver);
                            }
                        }))
                .addMethod(
                    facebookAuthMethod,
                    ServerCalls.asyncUnaryCall(
                        new ServerCalls.UnaryMethod<Gated.FBAuthRequest, Gated.FBAuthResponse>() {
                            @Override
                            public void invoke(Gated.FBAuthRequest request,
                                               StreamObserver<Gated.FBAuthResponse> responseObserver) {
                                // Dispatches "FacebookAuth" to serviceImpl.facebookAuth.
                                serviceImpl.facebookAuth(request, responseObserver);
                            }
                        }))
                .addMethod(
                    accountTokenRefreshMethod,
                    ServerCalls.asyncUnaryCall(
                        new ServerCalls.UnaryMethod<Gated.TokenRefreshRequest, Gated.TokenRefreshResponse>() {
                            @Override
                            public void invoke(Gated.TokenRefreshRequest request,
                                               StreamObserver<Gated.TokenRefreshResponse> responseObserver) {
                                // Dispatches "AccountTokenRefresh" to
                                // serviceImpl.accountTokenRefresh.
                                serviceImpl.accountTokenRefresh(request, responseObserver);
                            }
                        }))
                .addMethod(
                    userLogoutMethod,
                    ServerCalls.asyncUnaryCall(
                        new ServerCalls.UnaryMethod<Gated.UserLogoutReq, Gated.UserLogoutResp>() {
                            @Override
                            public void invoke(Gated.UserLogoutReq request,
                                               StreamObserver<Gated.UserLogoutResp> responseObserver) {
                                // Dispatches "UserLogout" to serviceImpl.userLogout.
                                serviceImpl.userLogout(request, responseObserver);
                            }
                        }))
                .addMethod(
                    rpcMethod,
                    ServerCalls.asyncUnaryCall(
                        new ServerCalls.UnaryMethod<Gated.RPCRequest, Gated.RPCResponse>() {
                            @Override
                            public void invoke(Gated.RPCRequest request,
                                               StreamObserver<Gated.RPCResponse> responseObserver) {
                                // Dispatches the capitalised "RPC" path to serviceImpl.rpc.
                                serviceImpl.rpc(request, responseObserver);
                            }
                        }))
                .addMethod(
                    recommendedGamesMethod,
                    ServerCalls.asyncUnaryCall(
                        new ServerCalls.UnaryMethod<Gated.RecommendedGamesReq, Gated.RecommendedGamesResp>() {
                            @Override
                            public void invoke(Gated.RecommendedGamesReq request,
                                               StreamObserver<Gated.RecommendedGamesResp> responseObserver) {
                                // Dispatches "RecommendedGames" to serviceImpl.recommendedGames.
                                serviceImpl.recommendedGames(request, responseObserver);
                            }
                        }))
                .addMethod(
                    bindDeviceTokenMethod,
                    ServerCalls.asyncUnaryCall(
                        new ServerCalls.UnaryMethod<Gated.BindDeviceTokenReq, Gated.BindDeviceTokenResp>() {
                            @Override
                            public void invoke(Gated.BindDeviceTokenReq request,
                                               StreamObserver<Gated.BindDeviceTokenResp> responseObserver) {
                                // Dispatches "BindDeviceToken" to serviceImpl.bindDeviceToken.
                                serviceImpl.bindDeviceToken(request, responseObserver);
                            }
                        }))
                .addMethod(
                    unbindDeviceTokenMethod,
                    ServerCalls.asyncUnaryCall(
                        new ServerCalls.UnaryMethod<Gated.UnbindDeviceTokenReq, Gated.UnbindDeviceTokenResp>() {
                            @Override
                            public void invoke(Gated.UnbindDeviceTokenReq request,
                                               StreamObserver<Gated.UnbindDeviceTokenResp> responseObserver) {
                                // Dispatches "UnbindDeviceToken" to serviceImpl.unbindDeviceToken.
                                serviceImpl.unbindDeviceToken(request, responseObserver);
                            }
                        }))
                .addMethod(
                    updateUserProfileMethod,
                    ServerCalls.asyncUnaryCall(
                        new ServerCalls.UnaryMethod<Gated.UpdateUserProfileReq, Gated.UpdateUserProfileResp>() {
                            @Override
                            public void invoke(Gated.UpdateUserProfileReq request,
                                               StreamObserver<Gated.UpdateUserProfileResp> responseObserver) {
                                // Calls arriving on the "UserProfile" wire name are dispatched
                                // here, to serviceImpl.updateUserProfile.
                                serviceImpl.updateUserProfile(request, responseObserver);
                            }
                        }))
                .addMethod(
                    avatarUploadSignMethod,
                    ServerCalls.asyncUnaryCall(
                        new ServerCalls.UnaryMethod<Gated.AvatarUploadSignReq, Gated.AvatarUploadSignResp>() {
                            @Override
                            public void invoke(Gated.AvatarUploadSignReq request,
                                               StreamObserver<Gated.AvatarUploadSignResp> responseObserver) {
                                // Dispatches "AvatarUploadSign" to serviceImpl.avatarUploadSign.
                                serviceImpl.avatarUploadSign(request, responseObserver);
                            }
                        }))
                .addMethod(
                    netDelayMethod,
                    ServerCalls.asyncUnaryCall(
                        new ServerCalls.UnaryMethod<Gated.NetDelayReq, Gated.NetDelayResp>() {
                            @Override
                            public void invoke(Gated.NetDelayReq request,
                                               StreamObserver<Gated.NetDelayResp> responseObserver) {
                                // Dispatches "NetDelay" to serviceImpl.netDelay.
                                serviceImpl.netDelay(request, responseObserver);
                            }
                        }))
                .addMethod(
                    getAdMethod,
                    ServerCalls.asyncUnaryCall(
                        new ServerCalls.UnaryMethod<Gated.GetADReq, Gated.ADResp>() {
                            @Override
                            public void invoke(Gated.GetADReq request,
                                               StreamObserver<Gated.ADResp> responseObserver) {
                                // Dispatches "GetAD" to serviceImpl.getAd; the reply must be an
                                // ADResp.
                                serviceImpl.getAd(request, responseObserver);
                            }
                        }))
                .build();
    }

    /**
     * Each factory builds a fresh stub over the given channel with default CallOptions. Channel
     * has no shutdown method, so a stub cannot close it; the code that created the channel manages
     * its lifetime, and many stubs may share one channel.
     */
    public static AsyncStub newAsyncStub(Channel channel) {
        return new AsyncStub(channel);
    }

    /**
     * Returns a stub whose calls hold the calling thread until each reply arrives.
     */
    public static BlockingStub newBlockingStub(
            Channel channel) {
        return new BlockingStub(channel);
    }

    /**
     * Returns a stub whose calls hand back a ListenableFuture immediately.
     */
    public static FutureStub newFutureStub(
            Channel channel) {
        return new FutureStub(channel);
    }

}
