/*
 * Turns a list of recognized number tokens into one int, or -1 when the list cannot be read. parse
 * resets the result and pending fields, classifyNumberType picks a reading from the kinds of
 * tokens present, and parseDigitByDigit or parseMultiDigit builds the value in result, which parse
 * returns. Both fields are instance state reset at each call, so one instance serves one parse at
 * a time.
 */
package com.obsatro.navui.signaturespeechenginekit.util;

import com.obsatro.navui.util.Log;

import java.util.List;

/**
 * Parses sets of numbers to normal integers.
 * supported formats:
 * multidigit, e.g. [3,100,20] -> 320
 * digit by digit, e.g. [3,2,4,5,7,8] -> 324578
 */
public class NumberDigitsParser {
    
    /**
     * THOUSAND_CODE counts as a multidigit token and is read as 1000; the other three are markers
     * read only digit by digit.
     */
    private static final Integer THOUSAND_CODE = 11007;
    private static final Integer TENS_CODE = 11002;
    private static final Integer HUNDREDS_CODE = 11003;
    private static final Integer ZERO_CODE = 11000;
    
    /**
     * -1 means no value yet or an unreadable list, and parse returns it in both cases.
     */
    private int result = -1;

    

    /*
     * Teen,teen       [12,11] -> 1211
     * Decenary,Unity  [1,1,2,4,5] -> 11245
     */
    public int parse(List<Integer> numbers) {
        pending = -1;
        result = -1;
        
        if (Log.entryEnabled) {
            StringBuilder builder = new StringBuilder();
            int size = numbers.size();
            for (int i = 0; i < size; i++) {
                builder.append(numbers.get(i)).append(" ");
            }
            new StringBuilder("process(): ").append(builder.toString());
        }
        
        NumberType type = classifyNumberType(numbers);
        if (type == NumberType.INVALID) {
            result = -1;
        } else if (type == NumberType.DIGIT_BY_DIGIT) {
            parseDigitByDigit(numbers);
        } else {
            parseMultiDigit(numbers);
        }
        
        return result; 
    }
    
    private static boolean isMultiDigit(Integer token) {
        return (token <= 1000 && token >= 100 || token.equals(THOUSAND_CODE));
    }
    
    private static boolean isPositionalMarker(Integer token) {
        return (token.equals(TENS_CODE) 
                || token.equals(HUNDREDS_CODE) 
                || token.equals(ZERO_CODE));
    }
    
    /**
     * Any token from 100 to 1000, or THOUSAND_CODE, selects the multidigit reading, and a marker
     * alongside it makes the list INVALID. Other lists, empty ones included, are read digit by
     * digit, where an empty list leaves result at -1.
     */
    private static NumberType classifyNumberType(List<Integer> numbers) {
        int multiDigitCount = 0;
        int positionalMarkersCount = 0;
        int size = numbers.size();
        for (int i = 0; i < size; i++) {
            Integer token = numbers.get(i);
            if (isMultiDigit(token)) {
                multiDigitCount++;
            } else if (isPositionalMarker(token)) {
                positionalMarkersCount++;
            }
        }
        
        if (multiDigitCount > 0) {
            if (positionalMarkersCount > 0) {
                return NumberType.INVALID;
            } else {
                return NumberType.MULTIDIGIT;
            }
        } else {
            return NumberType.DIGIT_BY_DIGIT;
        }
    }
    
    private void parseDigitByDigit(List<Integer> numbers) {
        // digit by digit processing
        int multiplier = 1;
        
        Integer token;
        int size = numbers.size();
        for (int i = 0; i < size; i++) {
            token = numbers.get(i);
            int digit = token;
            if (token.equals(ZERO_CODE)) {
                digit = 0;
            }
            if (isMultiDigit(token)) { 
                result = -1;
                break;
            }
                 
            // markers that repeat the next digit two or three times
            if (token.equals(TENS_CODE)) { 
                multiplier = 2;
                continue;
            } 
            if (token.equals(HUNDREDS_CODE)) {
                multiplier = 3;
                continue;
            }
            
            // decode digits & zeros
            if (digit != 0) {
                int tentativeDigit = 0;
                // A marker repeats the digit: after TENS_CODE, 5 becomes 55; after HUNDREDS_CODE,
                // 5 becomes 5*100+55 = 555. Zero stays 0, so ZERO_CODE after a marker adds zeros
                // only through the shift below.
                if (multiplier > 1) {
                    tentativeDigit = digit * 10 + digit;
                } else {
                    tentativeDigit = digit;
                }
                
                if (multiplier > 2) {
                    digit = digit * 100 + tentativeDigit;
                } else {
                    digit = tentativeDigit;
                }
            }
            // The earlier value is shifted left by one decimal place per repeat, or two per repeat
            // for a token from 10 to 99. Example [12,11]: 12, then 12*100+11 = 1211;
            // [7,11002,11000] gives 7*100+0 = 700.
            if (result != -1) {
                boolean isTeen = token >= 10 && token < 100;
                if (isTeen) {
                    result = result * (int) Math.pow(10, 2 * multiplier) + digit;
                } else {
                    result = result * (int) Math.pow(10, multiplier) + digit;
                }
            } else {
                // The first token sets result directly, so leading zeros are lost: [11000,4] gives
                // 0*10+4 = 4.
                result = digit;
            }
            multiplier = 1;
        }
    }
    
    private void parseMultiDigit(List<Integer> numbers) {
        // multidigit processing: larger tokens multiply the value collected before them,
        // smaller ones are added, e.g. [3;100;20] -> 320
        Integer token;
        int size = numbers.size();
        for (int i = 0; i < size; i++) {
            token = numbers.get(i);
            if (isPositionalMarker(token)) {
                result = -1;
                return;
            }
            // THOUSAND_CODE scales the value like 1000.
            if (token.equals(THOUSAND_CODE)) {
                token = 1000;
            }
            // pending holds the group still being built and result the total of finished groups;
            // the first token only opens a group and turns result from -1 into 0.
            if (pending == -1) {
                pending = token;
                if (result == -1) {
                    result = 0;
                }
                continue;
            }
            // A larger token scales: if it also exceeds the total, it multiplies total plus group,
            // otherwise only the group. Trace [2,11007,3,100,5]: 2 opens; 1000 gives 2000; 3
            // opens; 100 is under 2000 so pending becomes 300; 5 adds 300 and opens 5; the tail
            // adds 5, giving 2305.
            if (token > pending) {
                if (token > result) {
                    int tentativeResult = result + pending;
                    result = token * tentativeResult;
                    pending = -1;
                } else {
                    int tentativePending = pending;
                    pending = token * tentativePending;
                }
            } else {
                if (result == -1) {
                    result = pending;
                } else {
                    result += pending;
                }
                pending = token;
            }
        }
        if (pending != -1) {
            if (result == -1) {
                result = pending;
            } else {
                result += pending;
            }
        }
    }
    
    private enum NumberType {
        INVALID,
        DIGIT_BY_DIGIT,
        MULTIDIGIT
    }
    
    private int pending = -1;
}
