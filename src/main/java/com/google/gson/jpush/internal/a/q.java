/*
 * Builds a reflection-based adapter for a class from the class's fields. For every declared field
 * up the superclass chain, the factory checks the excluder in each direction and gathers the JSON
 * names. It then records one r entry per name in an ordered map. That map, together with an
 * instance creator from the constructor factory, is passed to s. Each r asks access$5400 for its
 * value adapter, which prefers an adapter named by an annotation.
 */
package com.google.gson.jpush.internal.a;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class q implements com.google.gson.jpush.am {

    public q(com.google.gson.jpush.internal.f constructorFactory, com.google.gson.jpush.j fieldNaming,
            com.google.gson.jpush.internal.s excluder) {
        a_3 = constructorFactory;
        b_3 = fieldNaming;
        c = excluder;
    }
    /**
     * Supplies instance creation through a(typeToken) in the factory method and is passed to g.a
     * for annotation-named adapters.
     */
    final com.google.gson.jpush.internal.f a_3;
    private final com.google.gson.jpush.internal.s c;
    private final com.google.gson.jpush.j b_3;

    // Uses the adapter named by the field's annotation if there is one, else the context's adapter
    static com.google.gson.jpush.al access$5400(q factory, com.google.gson.jpush.k context, Field field,
            com.google.gson.jpush.a.a fieldType) {
        com.google.gson.jpush.annotations.b annotation = field.getAnnotation(com.google.gson.jpush.annotations.b.class);
        if (annotation != null) {
            // g.a may return null; in that case control falls through to the adapter the context
            // resolves for the field type.
            com.google.gson.jpush.al adapter = g.a(factory.a_3, context, fieldType, annotation);
            if (adapter != null) {
                return adapter;
            }
        }
        return context.a(fieldType);
    }

    /**
     * Returns the JSON names for a field, primary name first. Without annotation c, the list holds
     * just the name that the naming policy gives. With the annotation, a() comes first and each
     * entry of b() follows in order. For example, a() of "x" with alternates {"y"} yields [x, y].
     */
    private List<String> a(Field field) {
        int i = 0;
        com.google.gson.jpush.j naming = b_3;
        com.google.gson.jpush.annotations.c annotation = field.getAnnotation(com.google.gson.jpush.annotations.c.class);
        List<String> names = new LinkedList<>();
        String[] alternates;
        int count;
        if (annotation == null) {
            names.add(naming.a(field));
            return names;
        }
        names.add(annotation.a());
        alternates = annotation.b();
        count = alternates.length;

        while (i < count) {
            names.add(alternates[i]);
            i++;
        }

        return names;
    }

    @Override
    public final <T> com.google.gson.jpush.al<T> a(com.google.gson.jpush.k context, com.google.gson.jpush.a.a<T> typeToken) {
        Class<? super T> raw = typeToken.a();
        // Types not assignable to Object, such as primitives, get null so the context can look for
        // another factory.
        if (!Object.class.isAssignableFrom(raw)) {
            return null;
        } else {
            return new s<>(this.a_3.a(typeToken), a(context, typeToken, raw), (byte) 0);
        }
    }

    private Map<String, t> a(com.google.gson.jpush.k context, com.google.gson.jpush.a.a<?> typeToken, Class<?> raw) {
        Map<String, t> result = new LinkedHashMap<>();
        // Interfaces have no instance fields to bind, so their map stays empty.
        if (raw.isInterface()) {
            return result;
        }
        Type declaredType = typeToken.b();

        // The walk starts at the requested class and climbs to each superclass, so subclass fields
        // are inserted before inherited ones. Object's own fields are never visited.
        while (raw != Object.class) {
            Field[] fields = raw.getDeclaredFields();
            int fieldCount = fields.length;


            for (int i1 = 0; i1 < fieldCount; i1++) {
                Field field = fields[i1];
                boolean serialize = a(field, true);
                boolean deserialize = a(field, false);
                // A field that the excluder rejects in both directions gets no entry at all.
                if (!serialize && !deserialize) {
                    continue;
                }
                // Access is opened here because r reads and writes the field directly, including
                // private ones.
                field.setAccessible(true);
                // Resolves type variables in the field's declared type against the type currently
                // being walked.
                Type type = com.google.gson.jpush.internal.b.a(typeToken.b(), raw, field.getGenericType());
                List<String> names = a(field);
                t previous = null;
                for (int i = 0; i < names.size(); i++) {
                    String name = names.get(i);
                    // Only the primary name writes the field out. Alternate names are kept for
                    // reading only, so output never carries the same value twice.
                    if (i != 0) {
                        serialize = false;
                    }
                    com.google.gson.jpush.a.a fieldTypeToken = com.google.gson.jpush.a.a.a(type);
                    boolean isPrimitive = com.google.gson.jpush.internal.af.a(fieldTypeToken.a());
                    t fieldInfo = new r(this, name, serialize, deserialize, context, field, fieldTypeToken, isPrimitive);
                    t replaced = result.put(name, fieldInfo);
                    // Keeps the first entry displaced by this field's names. A clash with an
                    // earlier field, or a name repeated within one field's list, both count.
                    previous = previous != null ? previous : replaced;
                }
                if (previous != null) {
                    // Any displaced entry is an error: the message combines the declared type, z
                    // and the g value of the entry that was replaced.
                    throw new IllegalArgumentException(declaredType + z + previous.g);
                }
            }
            // Re-resolves the superclass against the current type token so that inherited generic
            // fields see concrete type arguments.
            typeToken = com.google.gson.jpush.a.a.a(com.google.gson.jpush.internal.b.a(typeToken.b(), raw, raw.getGenericSuperclass()));
            raw = typeToken.a();
        }
        return result;
    }

    private boolean a(Field field, boolean serialize) {
        com.google.gson.jpush.internal.s excluder = this.c;
        // A field is kept for a direction only if the excluder rejects neither its declared class
        // nor the field itself for that direction.
        return !excluder.a(field.getType(), serialize) && !excluder.a(field, serialize);
    }



    private static final String z;

    static {
        int i = 0;
        char[] cs = "".toCharArray();
        int length = cs.length;
        // XOR-decodes the string with a five-byte repeating key
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 25;
                    break;
            }
            cs[i] = (char) (key ^ cs[i]);
            i++;
        } while (i < length);

        z = (new String(cs)).intern();
    }

}
