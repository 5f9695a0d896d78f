/*
 * Holds a process-wide environment choice that any code can reassign, defaulting to ONLINE, with
 * checks for the two non-online values.
 */
package app.env;

public abstract class ServerEnvironment {

    public enum Environment {
        ONLINE,

        PRE_SANDBOX,

        SANDBOX,
        ;

        /**
         * Returns a new array on each call, in declaration order.
         */
        public static Environment[] allEnvironments() {
            return new Environment[]{ONLINE, PRE_SANDBOX, SANDBOX};
        }
    }

    public static Environment currentEnvironment = Environment.ONLINE;

    public static  boolean isSandbox() {
        return currentEnvironment == Environment.SANDBOX;
    }

    
    public static  boolean isPreSandbox() {
        return currentEnvironment == Environment.PRE_SANDBOX;
    }

    
    /**
     * True for PRE_SANDBOX or SANDBOX; false for ONLINE, and also false if the field has been set
     * to null.
     */
    public static  boolean isNonOnline() {
        return isPreSandbox()|| isSandbox();
    }
}
