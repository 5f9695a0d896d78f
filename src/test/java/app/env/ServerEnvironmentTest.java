/*
 * Sets each environment in turn into the static currentEnvironment and checks the three switches
 * against a truth table.
 */
package app.env;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ServerEnvironmentTest {

    @After
    public void tearDown() {
        // currentEnvironment is static, so it is put back to ONLINE; otherwise later tests would
        // see the last value set, SANDBOX.
        ServerEnvironment.currentEnvironment = ServerEnvironment.Environment.ONLINE;
    }

    @Test
    public void switchesFollowTheCurrentEnvironment() {
        // {isSandbox, isPreSandbox, isNonOnline} for ONLINE, PRE_SANDBOX, SANDBOX
        boolean[][] expected = {{false, false, false}, {false, true, true}, {true, false, true}};
        ServerEnvironment.Environment[] all = ServerEnvironment.Environment.allEnvironments();
        // The table rows follow the index order of allEnvironments, so both its length and its
        // order must match the row comment.
        assertEquals(3, all.length);
        for (int i = 0; i < all.length; i++) {
            ServerEnvironment.currentEnvironment = all[i];
            assertEquals(expected[i][0], ServerEnvironment.isSandbox());
            assertEquals(expected[i][1], ServerEnvironment.isPreSandbox());
            assertEquals(expected[i][2], ServerEnvironment.isNonOnline());
        }
    }
}
