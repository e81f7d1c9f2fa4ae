/*
 * Reflection helpers for parameter models. getFieldsName lists the instance field names of the
 * runtime subclass, and invokeMethod reads a field through its no-argument getter.
 */
package cn.velrivik.payment.plug.params;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 参数模型基类
 */
public class BaseParam implements Serializable {

	/**
	 * 子类声明的字段名，按声明顺序
	 */
	public String[] getFieldsName() {
		List<String> names = new ArrayList<String>();
		// Only fields declared on the runtime class itself are seen, not inherited ones. Static
		// fields are skipped, and so are synthetic ones such as compiler-added outer references.
		for (Field field : this.getClass().getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
				names.add(field.getName());
			}
		}
		return names.toArray(new String[names.size()]);
	}

	/**
	 * 调用字段的 get 方法，取不到时返回 null
	 */
	public Object invokeMethod(Object owner, String fieldName, Object[] args) {
		// fieldName must be non-empty because substring(0, 1) runs outside the try. For example,
		// "amount" becomes getAmount.
		String getter = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
		try {
			Method method = owner.getClass().getMethod(getter);
			// args must be null or empty, since the getter was looked up without parameters. Any
			// failure returns null.
			return method.invoke(owner, args);
		} catch (Exception e) {
			return null;
		}
	}
}
