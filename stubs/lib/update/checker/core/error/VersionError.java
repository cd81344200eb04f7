/* Stand-in for the update checker's error: why a version check failed. */
package lib.update.checker.core.error;

public class VersionError {

    private final String message;

    public VersionError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
