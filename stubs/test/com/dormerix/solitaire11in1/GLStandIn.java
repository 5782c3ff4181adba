package com.dormerix.solitaire11in1;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL11;

/**
 * Stand-in for the OpenGL ES driver, which a JVM doesn't have: every call is ignored, except
 * glGenTextures, which hands out distinct non-zero texture names.
 */
public class GLStandIn
{
	public static GL11 create()
	{
		int[] next = { 1 };
		return (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] { GL11.class },
				(proxy, method, args) -> {
					if (method.getName().equals("glGenTextures"))
					{
						int[] ids = (int[]) args[1];
						for (int i = 0; i < (Integer) args[0]; i++)
							ids[(Integer) args[2] + i] = next[0]++;
					}
					Class<?> type = method.getReturnType();
					if (type == boolean.class)
						return false;
					if (type == int.class)
						return 0;
					return null;
				});
	}
}
