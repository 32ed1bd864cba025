/*
 * Turns a MSG annotation into a MsgConfig. Each PART becomes a PartConfig through PartResolver,
 * and the list keeps the annotation's order.
 */
package com.talnonia.crm.svf.annotation.resolver.impl;

import com.talnonia.crm.svf.annotation.MSG;
import com.talnonia.crm.svf.annotation.PART;
import com.talnonia.crm.svf.annotation.resolver.interfaces.IAnnotationResolver;
import com.talnonia.crm.svf.config.MsgConfig;
import com.talnonia.crm.svf.config.PartConfig;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

public class MsgResolver implements IAnnotationResolver {

	@Override
	public Object resolve(Annotation object) throws Exception {
		MSG msg = (MSG) object;
		MsgConfig msgCfg = new MsgConfig();
		PART[] parts = msg.parts();

		if (parts != null && parts.length > 0) {
			// One PartResolver is shared by every part, since resolve keeps no state between
			// calls.
			IAnnotationResolver resolver = new PartResolver();
			List<PartConfig> partCfgs = new ArrayList<PartConfig>();
			for (PART part : parts) {
				PartConfig partCfg = (PartConfig) resolver.resolve(part);
				partCfgs.add(partCfg);
			}
			msgCfg.setParts(partCfgs);
			return msgCfg;
		} else {
			// An empty parts array still gives a MsgConfig with an empty list, so initMsgIn can
			// loop over getParts() directly.
			msgCfg.setParts(new ArrayList<PartConfig>());
			return msgCfg;
		}
	}
}
