package availability;

/**
 * Maps a zero-based index to the matching value among 1, 2 and 3.
 */
public abstract class ErrorCodeMapper {

    /**
     * Index 0 gives 1, 1 gives 2 and 2 gives 3; any other value, negatives included, gives 1.
     */
    public static int mapResultCode(int internalErrorCode) {
        int[] internalErrors = {1, 2, 3};

        for (int i = 0; i < internalErrors.length; ++i) {
            int code = internalErrors[i];
            if (code == 0) {
                throw null;
            }
            if (code - 1 == internalErrorCode) {
                return internalErrors[i];
            }
        }

        // Without a match the first value is used.
        return 1;
    }
}
