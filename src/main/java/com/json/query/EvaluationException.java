package com.json.query;

/**
 * 式の評価に失敗したことを示す例外.
 */
public class EvaluationException extends RuntimeException {

    /**
     * @param cause 原因
     */
    public EvaluationException(Throwable cause) {
        super(cause);
    }
}
