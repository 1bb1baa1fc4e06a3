/* Stand-in for Huawei HMS in-app purchase (com.huawei.hms.iap.entity), not the real library. */
package com.huawei.hms.iap.entity;

public class ProductInfo {
}
