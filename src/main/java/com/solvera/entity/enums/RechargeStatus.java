/*
 * Where a recharge request stands: waiting for approval, or approved.
 */
package com.solvera.entity.enums;

public enum RechargeStatus {
    PENDING, APPROVED
}
