// Stand-in for the Tencent IM SDK's V2TIMSDKConfig: the in-process IM has nothing to configure.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
}
