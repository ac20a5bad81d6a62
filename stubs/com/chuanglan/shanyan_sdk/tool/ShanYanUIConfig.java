// Stand-in for Chuanglan Shanyan's authorisation-page theme (a sign-in service, not rebuilt here): it holds nothing.
package com.chuanglan.shanyan_sdk.tool;

public class ShanYanUIConfig {
}
