// Stand-in for the statistics SDK's gender type (the SDK is not served).
package com.obvavo.sdk.entity;

public enum SexEnums {
    WOMAN, MAN, UNKNOW
}
