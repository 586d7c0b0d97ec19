// Stand-in for Huawei HMS Core (Huawei's own repository, not Maven Central): the HMS connection.
package com.huawei.hms.api;

public class HuaweiApiClient {
}
