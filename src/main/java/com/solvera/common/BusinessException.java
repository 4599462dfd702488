/*
 * An unchecked failure of a business rule, keeping its ResultCode for whoever catches it; the
 * message is the code's own unless one is given.
 */
package com.solvera.common;

import lombok.Getter;

@Getter
public class BusinessException extends RuntimeException {

    private final ResultCode resultCode;

    public BusinessException(ResultCode resultCode) {
        this(resultCode, resultCode.getMessage());
    }

    public BusinessException(ResultCode resultCode, String message) {
        super(message);
        this.resultCode = resultCode;
    }
}
