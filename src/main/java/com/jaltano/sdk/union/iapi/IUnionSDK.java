/*
 * Empty interface with no methods; it declares no members for implementers.
 */
package com.jaltano.sdk.union.iapi;

public interface IUnionSDK {
}
