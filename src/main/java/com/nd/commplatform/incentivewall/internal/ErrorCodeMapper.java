/*
 * Translates integer result codes into another set of codes through one static switch with no
 * shared state.
 */
package com.nd.commplatform.incentivewall.internal;

public class ErrorCodeMapper {
    // Maps server result codes to platform error codes; unknown codes pass through
    public static int mapErrorCode(int code) {
        // Values -3 through 0 map to themselves, which is the same result as codes that fall past
        // the switch.
        switch (code) {
            case -3: {
                return -3;
            }
            case -2: {
                return -2;
            }
            case -1: {
                return -1;
            }
            case 0: {
                return 0;
            }
            // Sixteen separate inputs, from 1 up to 999, collapse to -7. For example, 5 and 998
            // both give -7.
            case 1: 
            case 3: 
            case 4: 
            case 5: 
            case 6: 
            case 7: 
            case 9: 
            case 10: 
            case 11: 
            case 12: 
            case 14: 
            case 15: 
            case 996: 
            case 997: 
            case 998: 
            case 999: {
                return -7;
            }
            case 8: {
                return -5;
            }
            case 2: {
                return -21;
            }
            case 17: {
                return -4;
            }
            case 13: {
                return -6;
            }
            // Every listed code ending in 001 gives -10. 101002, 102002, 103002 and 104002 give
            // -10011, and 102003 and 104003 give -100001.
            case 1001: {
                return -10;
            }
            case 2001: {
                return -10;
            }
            case 101002: {
                return -10011;
            }
            case 102001: {
                return -10;
            }
            case 102002: {
                return -10011;
            }
            case 102003: {
                return -100001;
            }
            case 103001: {
                return -10;
            }
            case 103002: {
                return -10011;
            }
            case 104001: {
                return -10;
            }
            case 104002: {
                return -10011;
            }
            case 104003: {
                return -100001;
            }
            case 112001: {
                return -10;
            }
            case 113001: {
                return -10;
            }
            case 114001: {
                return -10;
            }
            case 101001: {
                return -10;
            }
            case 16: {
                return -13;
            }
        }
        // Any unlisted code is returned unchanged, so 42 gives 42 and 18 gives 18.
        return code;
    }
}
