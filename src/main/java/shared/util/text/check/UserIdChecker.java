package shared.util.text.check;

/**
 * User ids as the pushes carry them: a missing user is "", null or "0".
 */
public final class UserIdChecker {
    private UserIdChecker() {
    }

    public static boolean isEmpty(String userId) {
        return userId == null || userId.trim().isEmpty() || "0".equals(userId.trim());
    }
}
