/*
 * Adapts the IBizPrivChecker interface to PrivCheck; the two-argument form checks
 * acceptance-domain privileges.
 */
package com.talnonia.crm.priv;

import com.ailk.biz.priv.IBizPrivChecker;

public class TalnoniaPrivCheckerImpl implements IBizPrivChecker {

	@Override
	public boolean hasPriv(String staffId, String privId) throws Exception {
		
		return PrivCheck.checkDomPermission(staffId, privId);
	}

	@Override
	public boolean hasPriv(String staffId, String privId, String privType)
			throws Exception {

		// Routes by the given type; types other than P, F and D return false.
		return PrivCheck.checkPermission(staffId, privId, privType);
	}

}
