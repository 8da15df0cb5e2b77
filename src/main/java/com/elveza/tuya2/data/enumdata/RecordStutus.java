/*
 * Four recording states, declared in the order UNSTART, START, STOP, OVER.
 */
package com.elveza.tuya2.data.enumdata;

public enum RecordStutus {
    UNSTART,// 录制尚未开始
    START,
    STOP,
    OVER
}
