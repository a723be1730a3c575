package com.google.gson.jpush.internal.a;

import java.io.IOException;
import java.lang.reflect.Field;

final class r extends t {

    r(q factory, String name, boolean serialized, boolean deserialized, com.google.gson.jpush.k context,
            Field field, com.google.gson.jpush.a.a fieldType, boolean primitive) {
        super(name, serialized, deserialized);
        this.f = factory;
        this.b = context;
        this.c = field;
        this.d = fieldType;
        this.e = primitive;
        this.a = q.access$5400(f, b, c, d);
    }

    final com.google.gson.jpush.al<?> a;

    final com.google.gson.jpush.k b;

    final Field c;

    final boolean e;

    final com.google.gson.jpush.a.a d;
    final q f;

    @Override
    final void a(com.google.gson.jpush.b.a reader, Object target) throws IllegalAccessException {
        Object value = this.a.a(reader);
        if ((value != null) || (!this.e)) {
            this.c.set(target, value);
        }
    }

    @Override
    final void a(com.google.gson.jpush.b.d writer, Object source) throws IOException, IllegalAccessException {
        Object value = this.c.get(source);
        new y(this.b, this.a, this.d.b()).a(writer, value);
    }

    @Override
    public final boolean a(Object target) throws IllegalAccessException {
        if (!this.h) {
            return false;
        }
        Object value = this.c.get(target);
        return value != target;
    }
}
