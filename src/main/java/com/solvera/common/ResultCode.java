/*
 * The error codes a BusinessException carries, each with its numeric code and default message.
 */
package com.solvera.common;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum ResultCode {
    NOT_FOUND(404, "资源不存在"),
    BALANCE_NOT_ENOUGH(400, "余额不足"),
    OPTIMISTIC_LOCK(409, "操作冲突，请重试");

    private final int code;
    private final String message;
}
