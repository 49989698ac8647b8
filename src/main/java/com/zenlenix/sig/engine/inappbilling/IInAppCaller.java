package com.zenlenix.sig.engine.inappbilling;

/**
 * Told the outcome of each purchase the InAppController sends to the store.
 */
public interface IInAppCaller {

	/**
	 * Called with the product id the store reported as paid.
	 */
	public void OnPurchaseSuccess(String sku);

	/**
	 * Called after the failure message is shown; sku may be null.
	 */
	public void OnPurchaseFail(String sku);
}
