/*
 * Runs SessionClient against a local stub server: a request first obtains a session key, then
 * sends the request encrypted and decodes the reply. The tests cover the normal round trip, how an
 * unreachable key server or malformed replies become error codes, and renewing a session the
 * server has forgotten.
 */
package com.calmeto.android.biz.session;

import static org.junit.Assert.*;

import com.calmeto.android.trade.net.txn.RequestInfo;
import com.calmeto.android.trade.net.txn.ResponseInfo;
import com.calmeto.android.trade.net.txn.key.KeyRequest;
import com.calmeto.android.trade.net.txn.key.KeyResponse;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.CalmetoServer;

@RunWith(RobolectricTestRunner.class)
public class SessionClientTest {
    /**
     * 24 characters long; a shorter key such as the one in serverFaultsGiveErrorResults gives
     * -10002.
     */
    static final String KEY = "caller-3des-key-24-chars";
    static final String URI = "http://localhost:18052/txn/pay";

    /**
     * Its fields amount and version come back in the reply message as key=value pairs joined by &.
     */
    public static class PayRequest extends RequestInfo {
        public String amount = "100";
        { version = "1.0"; }
    }

    /**
     * A new server starts with each test instance; the client from getInstance keeps its session
     * across tests, which is why noSession clears it first.
     */
    CalmetoServer server = CalmetoServer.start();
    SessionClient client = SessionClient.getInstance();

    @Before
    public void noSession() {
        client.clearSession();
    }

    ResponseInfo pay() {
        return client.request(URI, new PayRequest(), KEY);
    }

    @Test
    public void requestGetsSessionThenEncryptedRoundTrip() {
        ResponseInfo rsp = pay();
        assertEquals(0, rsp.code);
        // Compared as sets so the order of the pairs does not matter.
        assertEquals(Set.of("amount=100", "version=1.0"), Set.of(rsp.message.split("&")));

        client.clearSession();
        // A key request sent through the same call returns a KeyResponse with a 24-character
        // session key.
        ResponseInfo key = client.request(URI, new KeyRequest("", "1.0", "KEYREQUEST"), KEY);
        assertEquals(24, ((KeyResponse) key).sessionKey.length());
    }

    @Test
    public void serverFaultsGiveErrorResults() {
        String url = ServerConfig.keyServerUrl;
        // Nothing listens on port 1, so getting a session fails and pay returns -1; the finally
        // restores the URL for later tests.
        ServerConfig.keyServerUrl = "http://localhost:1/key";
        try {
            assertEquals(-1, pay().code);
        } finally {
            ServerConfig.keyServerUrl = url;
        }
        server.answerNext("");
        // An empty answer fails this call, and the next, answered normally, succeeds, so one bad
        // reply does not leave the client stuck.
        assertEquals(-1, pay().code);
        assertEquals(0, pay().code);
        // Each of these replies gives -1; the reply text is the assertion message, naming the case
        // that failed.
        for (String reply : new String[] {"Request Data ERROR", "java.io.IOException: x", "no reply", "x="}) {
            server.answerNext(reply);
            assertEquals(reply, -1, pay().code);
        }
        server.answerNext("x=A");
        // The reply x=A yields null rather than a response with a code.
        assertNull(pay());
        assertEquals(-10002, client.request(URI, new PayRequest(), "short key").code);
    }

    @Test
    public void unknownSessionIsDroppedAndRenewed() {
        assertEquals(0, pay().code);
        // After the server forgets its sessions the next call returns -10001, and the one after
        // gets a new session and succeeds.
        server.forgetSessions();
        assertEquals(-10001, pay().code);
        assertEquals(0, pay().code);
    }
}
