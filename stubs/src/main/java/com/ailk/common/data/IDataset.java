// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.common.data;

import java.io.Serializable;
import java.util.List;

/**
 * 数据集，一组数据对象
 */
public interface IDataset extends List<Object>, Serializable {
}
