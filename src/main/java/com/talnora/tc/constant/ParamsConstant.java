package com.talnora.tc.constant;

/** Marks the SDK's request commands. */
public interface ParamsConstant {
}
