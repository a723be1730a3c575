package com.google.gson.jpush.a;

import java.lang.reflect.Type;

import com.google.gson.reflect.TypeToken;

/** Stand-in for JPush's shaded Gson (outside code, not served): the type token, handed on to the served Gson TypeToken. */
public class a<T> {
	private final TypeToken<T> token;

	a(TypeToken<T> token) {
		this.token = token;
	}

	public static a<?> a(Type type) {
		return new a<>(TypeToken.get(type));
	}

	public final Class<? super T> a() {
		return token.getRawType();
	}

	public final Type b() {
		return token.getType();
	}
}
