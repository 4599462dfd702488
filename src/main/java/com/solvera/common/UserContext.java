/*
 * Holds the current user id and role per thread, so code on the same thread can read them without
 * passing them as arguments.
 */
package com.solvera.common;

public class UserContext {

    private static final ThreadLocal<Long> CURRENT_USER_ID = new ThreadLocal<>();
    private static final ThreadLocal<String> CURRENT_ROLE = new ThreadLocal<>();

    public static void set(Long userId, String role) {
        CURRENT_USER_ID.set(userId);
        CURRENT_ROLE.set(role);
    }

    public static Long getUserId() {
        return CURRENT_USER_ID.get();
    }

    public static String getRole() {
        return CURRENT_ROLE.get();
    }

    /**
     * Both values must be removed when a thread's work ends, or a pooled thread keeps the previous
     * user.
     */
    public static void clear() {
        CURRENT_USER_ID.remove();
        CURRENT_ROLE.remove();
    }
}
