/*
 * Shared base class tying this package's services to BizService.
 */
package com.talnonia.crm.sv;

import com.ailk.biz.service.BizService;

public class BaseSV extends BizService {

    private static final long serialVersionUID = -834564911488813359L;

}
