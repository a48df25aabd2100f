/*
 * Checks that a token refresh sends the current Firebase token with the configured org code. The
 * service is built with the instance-ID event intent, created, given its org code and started; the
 * test then waits for the test server to log exactly one token entry.
 */
package co.valmera.app.cloudmessaging.refreshtoken;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import co.valmera.app.AppTestBase;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class FcmInstanceIDServiceTest extends AppTestBase {

    @Test
    public void tokenRefreshSendsTheTokenWithTheOrgCode() throws Exception {
        // create() comes first: in the stub, FirebaseInstanceId.getInstance() stays null until a
        // FirebaseInstanceIdService's onCreate sets it.
        ServiceController<FcmInstanceIDService> controller = Robolectric.buildService(FcmInstanceIDService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create();
        controller.get().configureOrgCode();
        controller.startCommand(0, 1);

        waitFor(() -> server.tokens.size() == 1);
        // The stub saves the first token it generates, so this call returns the same value the
        // service sent.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.tokens.get(0).get("token").getAsString());
        assertEquals("valmera", server.tokens.get(0).get("orgCode").getAsString());
    }
}
