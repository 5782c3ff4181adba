package com.dormerix.solitaire11in1;

/**
 * Stand-in for the app store's billing service, which can't be had here. It knows no purchase:
 * the full version is never owned, and a purchase flow it is asked to start ends unpaid.
 */
public class BillingService
{
	/** Purchase flows started so far. */
	public static int m_nPurchaseFlows = 0;

	static boolean m_bOwned = false;

	public static boolean IsFullVersionOwned()
	{
		return m_bOwned;
	}

	/**
	 * Starts the purchase of the full version and answers whether it is now paid.
	 */
	public static boolean PurchaseFullVersion()
	{
		m_nPurchaseFlows++;
		return m_bOwned;
	}
}
