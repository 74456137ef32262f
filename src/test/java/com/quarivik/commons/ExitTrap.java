package com.quarivik.commons;

import java.security.Permission;

/**
 * For the tests of buttons that end the process: runs the action with System.exit stopped
 * (a SecurityManager whose checkExit throws; surefire runs with -Djava.security.manager=allow).
 */
public final class ExitTrap {
    private static final class Exit extends SecurityException {
        final int status;

        Exit(int status) {
            this.status = status;
        }
    }

    /** The status the action asked System.exit for; fails when it asked for none. */
    public static int exitStatus(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new Exit(status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }
        });
        try {
            action.run();
        } catch (Exit e) {
            return e.status;
        } finally {
            System.setSecurityManager(before);
        }
        throw new AssertionError("System.exit was not asked");
    }
}
