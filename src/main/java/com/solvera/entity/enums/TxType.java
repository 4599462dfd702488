/*
 * The kind of a transaction log row: spending or recharging.
 */
package com.solvera.entity.enums;

public enum TxType {
    CONSUME, RECHARGE
}
