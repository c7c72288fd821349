/*
 * Subclass of JCommonService that adds no code of its own.
 */
package cn.net.cyratix.study.utils.jpush;

import cn.jpush.android.service.JCommonService;

public class XService extends JCommonService {
}
