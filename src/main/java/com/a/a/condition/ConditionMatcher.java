/*
 * Decides whether a value meets an operator against a textual limit, choosing the comparison by
 * the value's runtime type. Long, Integer and Double values parse the limit into the same type and
 * support ==, !=, <>, >, >=, < and <=; String values support only the equality operators, after
 * optional single quotes are stripped from the limit.
 */
package com.a.a.condition;

public class ConditionMatcher {

    /**
     * 数値と文字列の比較.
     *
     * @param value 基準値
     * @param operator 演算子
     * @param limit 比較値
     * @return 条件にマッチすればtrue
     */
    public static boolean compare(Object value, String operator,
            String limit) {
        // Each numeric branch uses its own parser, so a limit like "2.5" against a Long or Integer
        // value throws NumberFormatException instead of returning false; a null limit throws
        // NullPointerException at trim.
        if (value instanceof Long) {
            Long targetValue = (Long) value;
            Long limitValue = Long.parseLong(limit.trim());

            if ("==".equals(operator)) {
                // Comparing longValue() results avoids testing Long object identity, which == on
                // the boxed values would do.
                return (targetValue.longValue() == limitValue.longValue());
            } else if ("!=".equals(operator) || "<>".equals(operator)) {
                return !(targetValue.longValue() == limitValue.longValue());
            } else if (">".equals(operator)) {
                return (targetValue > limitValue);
            } else if (">=".equals(operator)) {
                return (targetValue >= limitValue);
            } else if ("<".equals(operator)) {
                return (targetValue < limitValue);
            } else if ("<=".equals(operator)) {
                return (targetValue <= limitValue);
            }
        } else if (value instanceof Integer) {
            Integer targetValue = (Integer) value;
            Integer limitValue = Integer.parseInt(limit.trim());

            if ("==".equals(operator)) {
                return (targetValue.intValue() == limitValue.intValue());
            } else if ("!=".equals(operator) || "<>".equals(operator)) {
                return !(targetValue.intValue() == limitValue.intValue());
            } else if (">".equals(operator)) {
                return (targetValue > limitValue);
            } else if (">=".equals(operator)) {
                return (targetValue >= limitValue);
            } else if ("<".equals(operator)) {
                return (targetValue < limitValue);
            } else if ("<=".equals(operator)) {
                return (targetValue <= limitValue);
            }
        } else if (value instanceof Double) {
            Double targetValue = (Double) value;
            Double limitValue = Double.parseDouble(limit.trim());

            if ("==".equals(operator)) {
                // Equality is exact, so a Double holding 0.1 + 0.2 (0.30000000000000004) does not
                // equal a limit of "0.3".
                return (targetValue.doubleValue() == limitValue.doubleValue());
            } else if ("!=".equals(operator) || "<>".equals(operator)) {
                return !(targetValue.doubleValue() == limitValue.doubleValue());
            } else if (">".equals(operator)) {
                return (targetValue > limitValue);
            } else if (">=".equals(operator)) {
                return (targetValue >= limitValue);
            } else if ("<".equals(operator)) {
                return (targetValue < limitValue);
            } else if ("<=".equals(operator)) {
                return (targetValue <= limitValue);
            }
        } else if (value instanceof String) {
            String targetValue = (String) value;
            String checkValue = limit.trim();
            // 式を文字列として扱う場合は'で囲む.
            if (checkValue.startsWith("'")) {
                checkValue = checkValue.substring(1);
            }
            if (checkValue.endsWith("'")) {
                checkValue = checkValue.substring(0, checkValue.length() - 1);
            }

            if ("==".equals(operator)) {
                return targetValue.equals(checkValue);
            } else if ("!=".equals(operator) || "<>".equals(operator)) {
                return !targetValue.equals(checkValue);
            }
        }
        // Reached for null and other types, and for an operator the matching branch lacks, such as
        // > on a String.
        return false;
    }
}
