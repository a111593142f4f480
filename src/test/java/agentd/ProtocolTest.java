package agentd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import agentd.nano.Agentd;
import com.google.protobuf.nano.MessageNano;
import gated.nano.Gated;
import java.util.HashMap;
import org.junit.Test;

public class ProtocolTest {

    /** A boss detail travels inside the RPC envelope and is handed from one screen to another as bytes. */
    @Test
    public void monsterDetailSurvivesTheEnvelopeAndTheHandOver() throws Exception {
        Agentd.LCMonsterDetail detail = new Agentd.LCMonsterDetail();
        detail.mid = 7;
        detail.mName = "boss";
        detail.missonDetail = new Agentd.MissionDetail();
        detail.missonDetail.missionTimeLeft = 90L;
        detail.defeatReward = new HashMap<>();
        detail.defeatReward.put("credit", 30);
        Agentd.Participant participant = new Agentd.Participant();
        participant.name = "p1";
        detail.participants = new Agentd.Participant[] {participant};

        Gated.RPCResponse response = new Gated.RPCResponse();
        response.success = true;
        response.payload = MessageNano.toByteArray(detail);
        Gated.RPCResponse received = Gated.RPCResponse.parseFrom(MessageNano.toByteArray(response));

        Agentd.LCMonsterDetail parsed = Agentd.LCMonsterDetail.parseFrom(received.payload);
        parsed = MessageNano.mergeFrom(new Agentd.LCMonsterDetail(), MessageNano.toByteArray(parsed));
        assertTrue(received.success);
        assertEquals(7, parsed.mid);
        assertEquals(90L, parsed.missonDetail.missionTimeLeft);
        assertEquals(Integer.valueOf(30), parsed.defeatReward.get("credit"));
        assertEquals("p1", parsed.participants[0].name);
    }
}
