/*
 * Tests ConditionMatcher.compare, which takes a value, an operator and a limit string: numeric
 * values are compared with the limit parsed as a number, strings as text. An unknown operator, an
 * ordering operator on strings and a null value all give false, while a non-numeric limit for a
 * number throws NumberFormatException.
 */
package com.a.a.condition;

import static org.junit.Assert.*;

import org.junit.Test;

public class ConditionMatcherTest {

    @Test
    public void comparesEachTypeWithItsOperators() {
        // Spaces around the limit are expected to be ignored.
        assertTrue(ConditionMatcher.compare(Long.valueOf(1000L), "==", " 1000 "));
        assertTrue(ConditionMatcher.compare(Long.valueOf(5L), "<>", "6"));
        assertTrue(ConditionMatcher.compare(Integer.valueOf(3), ">=", "3"));
        assertFalse(ConditionMatcher.compare(Integer.valueOf(3), "<", "3"));
        assertTrue(ConditionMatcher.compare(Double.valueOf(2.5), "<=", "2.5"));
        // NaN never equals itself, so even a NaN limit gives false.
        assertFalse(ConditionMatcher.compare(Double.valueOf(Double.NaN), "==", "NaN"));
        // The single quotes around the limit are expected to be stripped before the text
        // comparison.
        assertTrue(ConditionMatcher.compare("abc", "==", "'abc'"));
        assertTrue(ConditionMatcher.compare("abc", "!=", "abd"));
    }

    @Test
    public void unknownOperatorOrTypeIsFalse() {
        assertFalse(ConditionMatcher.compare(Integer.valueOf(1), "=~", "1"));
        assertFalse(ConditionMatcher.compare("a", ">", "a"));
        assertFalse(ConditionMatcher.compare(null, "==", "1"));
    }

    @Test(expected = NumberFormatException.class)
    public void nonNumericLimitForANumberThrows() {
        ConditionMatcher.compare(Integer.valueOf(1), "==", "one");
    }
}
