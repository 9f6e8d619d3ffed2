/*
 * Declares a Type subtype that exposes type arguments, owner type and raw type.
 */
package com.weldeno.bean;

import java.lang.reflect.Type;

public interface ParameterizedType extends Type {

	Type[] getActualTypeArguments();

	Type getOwnerType();

	Type getRawType();
}
