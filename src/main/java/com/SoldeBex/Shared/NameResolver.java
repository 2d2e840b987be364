/*
 * Translates type descriptors, method names and field names into replacement names held in a
 * static table keyed by message digests of their signatures. Each public method builds a signature
 * string and passes it to lookupName. The signature is made of the owner's internal name (slashes
 * instead of dots), the member name and, for methods, the parameter types, all joined by
 * separator. lookupName hashes the signature with the shared digest, finds the stored entry in
 * hashToName, XOR-decodes it with a digest of the signature plus salt, and caches both hits and
 * misses in resolvedCache. Members not found on their owner are retried against each supertype
 * from getHierarchy, whose lists are cached per class name, and every public method returns its
 * input unchanged when nothing matches or anything throws.
 */
package com.SoldeBex.Shared;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class NameResolver {

    private static int instanceCounter;

    /**
     * Appended to the signature before hashing in xorDecode, so the XOR key differs from the
     * lookup hash of the same signature; changing it changes every decoded name.
     */
    private static String salt;
    /**
     * Encoding used to turn signatures into bytes for digesting; lookups and decoded names only
     * agree with the table if it is the same encoding the entries were built with.
     */
    private static String charsetName;
    private static final boolean debug = false;
    /**
     * Joins the parts of every signature: after the type name for descriptors, before the member
     * name, and after a method name and each parameter type. Any change must match the signatures
     * the table entries were hashed from.
     */
    private static String separator;
    /**
     * Maps each signature already looked up to its decoded name, or to the empty string to record
     * a miss, so the digest is not recomputed for it.
     */
    private static ConcurrentHashMap resolvedCache;
    /**
     * Maps a class name in Class.getName form to the supertype list built for it by getHierarchy.
     */
    private static ConcurrentHashMap hierarchyCache;
    /**
     * Packed string data, read by decodeString at the slot derived from its first argument.
     */
    private static String[] encodedStrings;
    /**
     * Filled lazily by decodeString with the unpacked form of the entry at the same index; a
     * non-null slot is returned without decoding again.
     */
    private static String[] decodedStrings;

    /**
     * Loads the given map by unpacking thirteen strings through decodeString and parsing each with
     * parseEntries; if a key repeats across chunks, the later chunk's name replaces the earlier
     * one.
     */
    private static void fillTable(ConcurrentHashMap t) {
        parseEntries(t, decodeString(-18107, -13167));
        parseEntries(t, decodeString(-18103, 14353));
        parseEntries(t, decodeString(-18112, -8660));
        parseEntries(t, decodeString(-18100, 9794));
        parseEntries(t, decodeString(-18109, -8362));
        parseEntries(t, decodeString(-18111, -30035));
        parseEntries(t, decodeString(-18110, -5028));
        parseEntries(t, decodeString(-18099, -31262));
        parseEntries(t, decodeString(-18098, 5661));
        parseEntries(t, decodeString(-18097, -20038));
        parseEntries(t, decodeString(-18101, 19734));
        parseEntries(t, decodeString(-18104, 31588));
        parseEntries(t, decodeString(-18102, 23207));
    }

    private static void fillSecondTable(ConcurrentHashMap t) {}

    private static void fillThirdTable(ConcurrentHashMap t) {}

    private static void fillFourthTable(ConcurrentHashMap t) {}

    private static void fillFifthTable(ConcurrentHashMap t) {}

    private static void fillSixthTable(ConcurrentHashMap t) {}

    private static void fillSeventhTable(ConcurrentHashMap t) {}

    private static void fillEighthTable(ConcurrentHashMap t) {}

    private static void fillNinthTable(ConcurrentHashMap t) {}

    private static void fillTenthTable(ConcurrentHashMap t) {}

    private static void fillEleventhTable(ConcurrentHashMap t) {}

    // Each entry is a length-prefixed name followed by a length-prefixed base-36 hash key.
    private static void parseEntries(ConcurrentHashMap t, String data) {
        int length = data.length();
        int pos = 0;
        // A do-while reads at least one entry, so an empty data string fails at charAt(0) with
        // StringIndexOutOfBoundsException instead of adding nothing.
        do {
            // Lengths are stored as single chars, so a name or key is at most 65535 characters.
            // Example: data made of char 3, abc, char 2, 1z yields name abc with key 1z.
            char nameLength = data.charAt(pos++);
            String name = data.substring(pos, pos + nameLength);
            int keyPos = pos + name.length();
            char keyLength = data.charAt(keyPos++);
            String key = data.substring(keyPos, keyPos + keyLength);
            pos = keyPos + key.length();
            // Base 36 uses digits 0-9 and a-z, so key 1z is 1*36+35 = 71. A leading minus sign is
            // accepted, which lets keys equal the negative BigInteger values lookupName can derive
            // from digests; a repeated key replaces the earlier name.
            t.put(new BigInteger(key, 36), name);
        } while (pos < length);
    }

    /**
     * Replaces the class name inside a descriptor or class name with its mapped name, keeping the
     * array brackets, the L...; wrapper and the dotted or slashed form exactly as given.
     */
    public static String remapDescriptor(String descriptor) {
        // Without a digest no lookup is possible, so the descriptor passes through unchanged.
        if (digest == null) return descriptor;
        try {
            // Counts leading array brackets: for [[Lcom/x/Y; lastIndexOf gives 1, so dimensions is
            // 2 and typeName is Lcom/x/Y;. With no bracket lastIndexOf is -1 and dimensions is 0.
            int dimensions = descriptor.lastIndexOf("[") + 1;
            String typeName = descriptor.substring(dimensions);

            // A one-character element type after brackets is a primitive such as [I, which has no
            // table entry, so the descriptor is returned at once.
            if (dimensions > 0 && typeName.length() == 1) {
                return descriptor;
            }

            boolean isObject = false;
            // Strips the L...; wrapper so the lookup uses the bare class name, and isObject
            // records that it must be restored. An empty descriptor throws at charAt(0) here and
            // the catch returns it unchanged.
            if (typeName.charAt(0) == 'L' && typeName.charAt(typeName.length() - 1) == ';') {
                isObject = true;
                typeName = typeName.substring(1, typeName.length() - 1);
            }

            // Accepts dotted names as Class.getName produces them, such as [Ljava.lang.String;;
            // they are looked up in slash form and converted back below, so the result keeps the
            // caller's format.
            boolean hasDots = typeName.indexOf('.') > -1;
            if (hasDots) {
                typeName = typeName.replace('.', '/');
            }

            // Class signatures are the internal name followed by a trailing separator, which keeps
            // them apart from field signatures of the form owner, separator, name.
            String resolved = lookupName(typeName + separator);
            if (resolved == null) {
                return descriptor;
            }

            if (hasDots) {
                resolved = resolved.replace('/', '.');
            }

            // Rebuilds the descriptor around the resolved name with the same number of brackets,
            // adding L and ; only if they were present. Example: [[Lcom/x/Y; with com/x/Y
            // resolving to p/Q gives [[Lp/Q;.
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < dimensions; i++) {
                result.append('[');
            }
            if (isObject) {
                result.append('L');
            }
            result.append(resolved);
            if (isObject) {
                result.append(';');
            }
            return result.toString();
        } catch (Throwable t) {
            return descriptor;
        }
    }

    /**
     * Builds a method signature of separator, name, separator, then each parameter's mapped name
     * followed by separator, and tries it first with the owner's internal name in front. Example
     * with separator S: foo(String) on com.a.B is looked up as com/a/B + S + foo + S +
     * java/lang/String + S.
     */
    public static String resolveMethodName(String name, Class owner, Class[] paramTypes) {
        // A null owner or a null digest returns the original name without building any signature.
        if (digest == null || owner == null) return name;
        try {
            String ownerName = owner.getName().replace('.', '/');
            StringBuilder sb = new StringBuilder();
            sb.append(separator);
            sb.append(name);
            sb.append(separator);
            // A null parameter array and an empty one give the same signature, ending right after
            // the separator that follows the name, so both resolve to the same entry.
            if (paramTypes != null && paramTypes.length > 0) {
                for (int i = 0; i < paramTypes.length; i++) {
                    // Parameter types go through mapClassName, so a type registered in classNames
                    // contributes its mapped name rather than its own.
                    sb.append(mapClassName(paramTypes[i]));
                    sb.append(separator);
                }
            }
            String sig = sb.toString();

            // The owner's own entry takes precedence over any inherited one.
            String mapped = lookupName(ownerName + sig);
            if (mapped != null) return mapped;

            // The owner-free part of the signature is reused so every supertype is tried with the
            // same member part; the first match in hierarchy order wins, and the original name is
            // the final fallback.
            mapped = findInHierarchy(owner, sig);
            return mapped != null ? mapped : name;
        } catch (Throwable t) {
            return name;
        }
    }

    /**
     * Same flow as resolveMethodName, but the signature is only separator plus name, with no
     * trailing separator or types, so a field and a no-argument method of the same name produce
     * different signatures.
     */
    public static String resolveFieldName(Class owner, String name) {
        if (digest == null || owner == null) return name;
        try {
            String ownerName = owner.getName().replace('.', '/');
            StringBuilder sb = new StringBuilder();
            sb.append(separator);
            sb.append(name);
            String sig = sb.toString();

            String mapped = lookupName(ownerName + sig);
            if (mapped != null) return mapped;

            mapped = findInHierarchy(owner, sig);
            return mapped != null ? mapped : name;
        } catch (Throwable t) {
            return name;
        }
    }

    /**
     * Synchronized because every call resets and reuses the one shared digest, here and in
     * xorDecode, whose only caller is this method; interleaved calls would mix bytes of different
     * signatures. Returns the decoded name, or null on a miss.
     */
    private static synchronized String lookupName(String signature) {
        String result = (String) resolvedCache.get(signature);
        if (result == null && result != "") {
            digest.reset();
            try {
                // If charsetName is not supported, the exception is swallowed and the hash is
                // taken over empty input.
                byte[] sigBytes = signature.getBytes(charsetName);
                digest.update(sigBytes);
            } catch (UnsupportedEncodingException e) {
            }
            byte[] hashBytes = digest.digest();
            // The single-argument BigInteger constructor reads the digest as a signed
            // two's-complement number, so a digest whose first byte is 0x80 or higher gives a
            // negative key; table keys must be written in that same signed form.
            BigInteger hashKey = new BigInteger(hashBytes);
            // Entries are stored still encoded; only a hit is decoded, and the decoded name is
            // what gets cached.
            result = (String) hashToName.get(hashKey);
            if (result != null) {
                result = xorDecode(signature, result);
                resolvedCache.put(signature, result);
            } else {
                // The empty string literal marks a miss; since literals are interned, the identity
                // check below recognizes the cached marker and turns it into null.
                resolvedCache.put(signature, "");
            }
        }
        if (result == "") {
            return null;
        }
        return result;
    }

    // XORs the stored name with the digest of the signature plus salt.
    private static String xorDecode(String signature, String encoded) {
        digest.reset();
        byte[] keyBytes = null;
        try {
            // The salt makes this key differ from the lookup hash, and because the key depends on
            // the signature, the same stored text decodes to different names under different
            // signatures.
            keyBytes = (signature + salt).getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
        }
        digest.update(keyBytes);
        byte[] keyHash = digest.digest();
        char[] chars = encoded.toCharArray();
        StringBuilder result = new StringBuilder(chars.length);
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            byte keyByte;
            // Both branches pick keyHash[i % keyHash.length], so the digest bytes repeat
            // cyclically; with a 20-byte digest, character 25 uses byte 5.
            if (i < keyHash.length - 1) {
                keyByte = keyHash[i];
            } else {
                keyByte = keyHash[i % keyHash.length];
            }
            // The byte is sign-extended when cast to char, so a negative key byte flips the high
            // bits too: key byte -1 becomes 0xFFFF and turns a (0x61) into 0xFF9E, while bytes 0
            // to 127 change only the low 8 bits.
            char decoded = (char) (c ^ (char) keyByte);
            result.append(decoded);
        }
        return result.toString();
    }

    /**
     * Tries the member signature against each supertype's internal name in the order getHierarchy
     * lists them, returning the first hit or null; each attempt goes through lookupName, so hits
     * and misses are cached per supertype.
     */
    private static String findInHierarchy(Class clazz, String signature) {
        ArrayList supertypes = getHierarchy(clazz);
        int count = supertypes.size();
        for (int i = 0; i < count; i++) {
            String parentName = (String) supertypes.get(i);
            String mapped = lookupName(parentName + signature);
            if (mapped != null) {
                return mapped;
            }
        }
        return null;
    }

    /**
     * Gives the name used for a parameter type in method signatures: the entry registered in
     * classNames if any, otherwise Class.getName in slash form, such as java/lang/String, or
     * [Ljava/lang/String; for a String array.
     */
    private static String mapClassName(Class cls) {
        if (classNames.containsKey(cls)) {
            return (String) classNames.get(cls);
        }
        return cls.getName().replace('.', '/');
    }

    /**
     * Returns the cached supertype list for this class name, building it once through
     * collectSupertypes with a fresh visited map. The class itself is not in the list, because the
     * public methods try the owner before calling findInHierarchy.
     */
    private static ArrayList getHierarchy(Class clazz) {
        String className = clazz.getName();
        ArrayList cached = (ArrayList) hierarchyCache.get(className);
        if (cached != null) {
            return cached;
        }
        ArrayList result = new ArrayList();
        collectSupertypes(clazz, result, new ConcurrentHashMap());
        hierarchyCache.put(className, result);
        return result;
    }

    /**
     * Depth-first walk: the superclass and its whole ancestry are appended before the class's own
     * interfaces, and each interface is followed by its superinterfaces. Example: C extends B
     * implements I, with B extending Object and declaring no interfaces, gives [B,
     * java/lang/Object, I].
     */
    private static void collectSupertypes(Class clazz, ArrayList list, ConcurrentHashMap visited) {
        Class superClass = clazz.getSuperclass();
        // Interfaces, primitives and Object have a null superclass, which ends the superclass
        // chain; visited, used as a set of Class keys, stops a type reachable along two paths from
        // being listed or walked twice.
        if (superClass != null && !visited.containsKey(superClass)) {
            list.add(internalName(superClass));
            visited.put(superClass, superClass);
            collectSupertypes(superClass, list, visited);
        }

        // getInterfaces returns only directly declared interfaces; inherited ones are reached
        // through the recursive calls on each supertype.
        Class[] interfaces = clazz.getInterfaces();
        for (int i = 0; i < interfaces.length; i++) {
            Class iface = interfaces[i];
            if (!visited.containsKey(iface)) {
                list.add(internalName(iface));
                visited.put(iface, iface);
                collectSupertypes(iface, list, visited);
            }
        }
    }

    /**
     * Converts Class.getName output to slash form, the same conversion the public methods apply to
     * owner names.
     */
    private static String internalName(Class c) {
        return c.getName().replace('.', '/');
    }

    /**
     * Unpacks and caches the string at a slot chosen by x, with y supplying the two starting keys.
     * The first stored character selects a base offset from the 256-way switch, and both keys are
     * reduced by it.
     */
    private static String decodeString(int x, int y) {
        // The & 0xffff keeps the index in 0 to 65535 whatever the sign of x.
        int index = (x ^ 0xffffb949) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int baseOffset;
            // Only the low 8 bits of the first character choose the case, so every character value
            // lands on one of 256 entries; 255 is handled by default.
            switch (chars[0] & 0xff) {
                case 0:
                    baseOffset = 150;
                    break;
                case 1:
                    baseOffset = 215;
                    break;
                case 2:
                    baseOffset = 114;
                    break;
                case 3:
                    baseOffset = 119;
                    break;
                case 4:
                    baseOffset = 30;
                    break;
                case 5:
                    baseOffset = 69;
                    break;
                case 6:
                    baseOffset = 57;
                    break;
                case 7:
                    baseOffset = 250;
                    break;
                case 8:
                    baseOffset = 86;
                    break;
                case 9:
                    baseOffset = 159;
                    break;
                case 10:
                    baseOffset = 27;
                    break;
                case 11:
                    baseOffset = 216;
                    break;
                case 12:
                    baseOffset = 170;
                    break;
                case 13:
                    baseOffset = 47;
                    break;
                case 14:
                    baseOffset = 228;
                    break;
                case 15:
                    baseOffset = 224;
                    break;
                case 16:
                    baseOffset = 151;
                    break;
                case 17:
                    baseOffset = 96;
                    break;
                case 18:
                    baseOffset = 177;
                    break;
                case 19:
                    baseOffset = 160;
                    break;
                case 20:
                    baseOffset = 149;
                    break;
                case 21:
                    baseOffset = 246;
                    break;
                case 22:
                    baseOffset = 20;
                    break;
                case 23:
                    baseOffset = 197;
                    break;
                case 24:
                    baseOffset = 232;
                    break;
                case 25:
                    baseOffset = 44;
                    break;
                case 26:
                    baseOffset = 94;
                    break;
                case 27:
                    baseOffset = 81;
                    break;
                case 28:
                    baseOffset = 64;
                    break;
                case 29:
                    baseOffset = 5;
                    break;
                case 30:
                    baseOffset = 205;
                    break;
                case 31:
                    baseOffset = 58;
                    break;
                case 32:
                    baseOffset = 178;
                    break;
                case 33:
                    baseOffset = 29;
                    break;
                case 34:
                    baseOffset = 118;
                    break;
                case 35:
                    baseOffset = 78;
                    break;
                case 36:
                    baseOffset = 174;
                    break;
                case 37:
                    baseOffset = 153;
                    break;
                case 38:
                    baseOffset = 203;
                    break;
                case 39:
                    baseOffset = 229;
                    break;
                case 40:
                    baseOffset = 93;
                    break;
                case 41:
                    baseOffset = 1;
                    break;
                case 42:
                    baseOffset = 241;
                    break;
                case 43:
                    baseOffset = 74;
                    break;
                case 44:
                    baseOffset = 59;
                    break;
                case 45:
                    baseOffset = 98;
                    break;
                case 46:
                    baseOffset = 34;
                    break;
                case 47:
                    baseOffset = 152;
                    break;
                case 48:
                    baseOffset = 138;
                    break;
                case 49:
                    baseOffset = 247;
                    break;
                case 50:
                    baseOffset = 16;
                    break;
                case 51:
                    baseOffset = 12;
                    break;
                case 52:
                    baseOffset = 91;
                    break;
                case 53:
                    baseOffset = 163;
                    break;
                case 54:
                    baseOffset = 72;
                    break;
                case 55:
                    baseOffset = 209;
                    break;
                case 56:
                    baseOffset = 218;
                    break;
                case 57:
                    baseOffset = 32;
                    break;
                case 58:
                    baseOffset = 9;
                    break;
                case 59:
                    baseOffset = 171;
                    break;
                case 60:
                    baseOffset = 60;
                    break;
                case 61:
                    baseOffset = 70;
                    break;
                case 62:
                    baseOffset = 206;
                    break;
                case 63:
                    baseOffset = 105;
                    break;
                case 64:
                    baseOffset = 167;
                    break;
                case 65:
                    baseOffset = 71;
                    break;
                case 66:
                    baseOffset = 19;
                    break;
                case 67:
                    baseOffset = 92;
                    break;
                case 68:
                    baseOffset = 145;
                    break;
                case 69:
                    baseOffset = 7;
                    break;
                case 70:
                    baseOffset = 223;
                    break;
                case 71:
                    baseOffset = 23;
                    break;
                case 72:
                    baseOffset = 253;
                    break;
                case 73:
                    baseOffset = 42;
                    break;
                case 74:
                    baseOffset = 3;
                    break;
                case 75:
                    baseOffset = 213;
                    break;
                case 76:
                    baseOffset = 235;
                    break;
                case 77:
                    baseOffset = 183;
                    break;
                case 78:
                    baseOffset = 129;
                    break;
                case 79:
                    baseOffset = 187;
                    break;
                case 80:
                    baseOffset = 18;
                    break;
                case 81:
                    baseOffset = 239;
                    break;
                case 82:
                    baseOffset = 45;
                    break;
                case 83:
                    baseOffset = 142;
                    break;
                case 84:
                    baseOffset = 168;
                    break;
                case 85:
                    baseOffset = 97;
                    break;
                case 86:
                    baseOffset = 132;
                    break;
                case 87:
                    baseOffset = 148;
                    break;
                case 88:
                    baseOffset = 40;
                    break;
                case 89:
                    baseOffset = 106;
                    break;
                case 90:
                    baseOffset = 101;
                    break;
                case 91:
                    baseOffset = 208;
                    break;
                case 92:
                    baseOffset = 131;
                    break;
                case 93:
                    baseOffset = 13;
                    break;
                case 94:
                    baseOffset = 56;
                    break;
                case 95:
                    baseOffset = 227;
                    break;
                case 96:
                    baseOffset = 52;
                    break;
                case 97:
                    baseOffset = 251;
                    break;
                case 98:
                    baseOffset = 48;
                    break;
                case 99:
                    baseOffset = 73;
                    break;
                case 100:
                    baseOffset = 179;
                    break;
                case 101:
                    baseOffset = 244;
                    break;
                case 102:
                    baseOffset = 103;
                    break;
                case 103:
                    baseOffset = 146;
                    break;
                case 104:
                    baseOffset = 137;
                    break;
                case 105:
                    baseOffset = 63;
                    break;
                case 106:
                    baseOffset = 50;
                    break;
                case 107:
                    baseOffset = 2;
                    break;
                case 108:
                    baseOffset = 176;
                    break;
                case 109:
                    baseOffset = 25;
                    break;
                case 110:
                    baseOffset = 144;
                    break;
                case 111:
                    baseOffset = 124;
                    break;
                case 112:
                    baseOffset = 117;
                    break;
                case 113:
                    baseOffset = 39;
                    break;
                case 114:
                    baseOffset = 248;
                    break;
                case 115:
                    baseOffset = 100;
                    break;
                case 116:
                    baseOffset = 190;
                    break;
                case 117:
                    baseOffset = 166;
                    break;
                case 118:
                    baseOffset = 85;
                    break;
                case 119:
                    baseOffset = 157;
                    break;
                case 120:
                    baseOffset = 82;
                    break;
                case 121:
                    baseOffset = 254;
                    break;
                case 122:
                    baseOffset = 109;
                    break;
                case 123:
                    baseOffset = 26;
                    break;
                case 124:
                    baseOffset = 80;
                    break;
                case 125:
                    baseOffset = 217;
                    break;
                case 126:
                    baseOffset = 8;
                    break;
                case 127:
                    baseOffset = 31;
                    break;
                case 128:
                    baseOffset = 33;
                    break;
                case 129:
                    baseOffset = 242;
                    break;
                case 130:
                    baseOffset = 14;
                    break;
                case 131:
                    baseOffset = 204;
                    break;
                case 132:
                    baseOffset = 140;
                    break;
                case 133:
                    baseOffset = 202;
                    break;
                case 134:
                    baseOffset = 169;
                    break;
                case 135:
                    baseOffset = 0;
                    break;
                case 136:
                    baseOffset = 127;
                    break;
                case 137:
                    baseOffset = 41;
                    break;
                case 138:
                    baseOffset = 67;
                    break;
                case 139:
                    baseOffset = 37;
                    break;
                case 140:
                    baseOffset = 112;
                    break;
                case 141:
                    baseOffset = 188;
                    break;
                case 142:
                    baseOffset = 99;
                    break;
                case 143:
                    baseOffset = 225;
                    break;
                case 144:
                    baseOffset = 192;
                    break;
                case 145:
                    baseOffset = 15;
                    break;
                case 146:
                    baseOffset = 24;
                    break;
                case 147:
                    baseOffset = 156;
                    break;
                case 148:
                    baseOffset = 128;
                    break;
                case 149:
                    baseOffset = 28;
                    break;
                case 150:
                    baseOffset = 66;
                    break;
                case 151:
                    baseOffset = 77;
                    break;
                case 152:
                    baseOffset = 17;
                    break;
                case 153:
                    baseOffset = 102;
                    break;
                case 154:
                    baseOffset = 220;
                    break;
                case 155:
                    baseOffset = 113;
                    break;
                case 156:
                    baseOffset = 125;
                    break;
                case 157:
                    baseOffset = 165;
                    break;
                case 158:
                    baseOffset = 238;
                    break;
                case 159:
                    baseOffset = 53;
                    break;
                case 160:
                    baseOffset = 191;
                    break;
                case 161:
                    baseOffset = 211;
                    break;
                case 162:
                    baseOffset = 189;
                    break;
                case 163:
                    baseOffset = 68;
                    break;
                case 164:
                    baseOffset = 110;
                    break;
                case 165:
                    baseOffset = 194;
                    break;
                case 166:
                    baseOffset = 54;
                    break;
                case 167:
                    baseOffset = 198;
                    break;
                case 168:
                    baseOffset = 36;
                    break;
                case 169:
                    baseOffset = 180;
                    break;
                case 170:
                    baseOffset = 89;
                    break;
                case 171:
                    baseOffset = 237;
                    break;
                case 172:
                    baseOffset = 88;
                    break;
                case 173:
                    baseOffset = 123;
                    break;
                case 174:
                    baseOffset = 108;
                    break;
                case 175:
                    baseOffset = 172;
                    break;
                case 176:
                    baseOffset = 161;
                    break;
                case 177:
                    baseOffset = 233;
                    break;
                case 178:
                    baseOffset = 182;
                    break;
                case 179:
                    baseOffset = 22;
                    break;
                case 180:
                    baseOffset = 6;
                    break;
                case 181:
                    baseOffset = 95;
                    break;
                case 182:
                    baseOffset = 65;
                    break;
                case 183:
                    baseOffset = 196;
                    break;
                case 184:
                    baseOffset = 147;
                    break;
                case 185:
                    baseOffset = 255;
                    break;
                case 186:
                    baseOffset = 236;
                    break;
                case 187:
                    baseOffset = 175;
                    break;
                case 188:
                    baseOffset = 4;
                    break;
                case 189:
                    baseOffset = 158;
                    break;
                case 190:
                    baseOffset = 35;
                    break;
                case 191:
                    baseOffset = 143;
                    break;
                case 192:
                    baseOffset = 62;
                    break;
                case 193:
                    baseOffset = 195;
                    break;
                case 194:
                    baseOffset = 134;
                    break;
                case 195:
                    baseOffset = 104;
                    break;
                case 196:
                    baseOffset = 154;
                    break;
                case 197:
                    baseOffset = 186;
                    break;
                case 198:
                    baseOffset = 122;
                    break;
                case 199:
                    baseOffset = 10;
                    break;
                case 200:
                    baseOffset = 126;
                    break;
                case 201:
                    baseOffset = 234;
                    break;
                case 202:
                    baseOffset = 136;
                    break;
                case 203:
                    baseOffset = 87;
                    break;
                case 204:
                    baseOffset = 240;
                    break;
                case 205:
                    baseOffset = 43;
                    break;
                case 206:
                    baseOffset = 61;
                    break;
                case 207:
                    baseOffset = 46;
                    break;
                case 208:
                    baseOffset = 200;
                    break;
                case 209:
                    baseOffset = 135;
                    break;
                case 210:
                    baseOffset = 115;
                    break;
                case 211:
                    baseOffset = 84;
                    break;
                case 212:
                    baseOffset = 184;
                    break;
                case 213:
                    baseOffset = 231;
                    break;
                case 214:
                    baseOffset = 210;
                    break;
                case 215:
                    baseOffset = 111;
                    break;
                case 216:
                    baseOffset = 75;
                    break;
                case 217:
                    baseOffset = 38;
                    break;
                case 218:
                    baseOffset = 230;
                    break;
                case 219:
                    baseOffset = 90;
                    break;
                case 220:
                    baseOffset = 107;
                    break;
                case 221:
                    baseOffset = 201;
                    break;
                case 222:
                    baseOffset = 219;
                    break;
                case 223:
                    baseOffset = 141;
                    break;
                case 224:
                    baseOffset = 162;
                    break;
                case 225:
                    baseOffset = 83;
                    break;
                case 226:
                    baseOffset = 173;
                    break;
                case 227:
                    baseOffset = 55;
                    break;
                case 228:
                    baseOffset = 11;
                    break;
                case 229:
                    baseOffset = 207;
                    break;
                case 230:
                    baseOffset = 193;
                    break;
                case 231:
                    baseOffset = 76;
                    break;
                case 232:
                    baseOffset = 222;
                    break;
                case 233:
                    baseOffset = 139;
                    break;
                case 234:
                    baseOffset = 181;
                    break;
                case 235:
                    baseOffset = 185;
                    break;
                case 236:
                    baseOffset = 133;
                    break;
                case 237:
                    baseOffset = 164;
                    break;
                case 238:
                    baseOffset = 245;
                    break;
                case 239:
                    baseOffset = 199;
                    break;
                case 240:
                    baseOffset = 252;
                    break;
                case 241:
                    baseOffset = 51;
                    break;
                case 242:
                    baseOffset = 120;
                    break;
                case 243:
                    baseOffset = 226;
                    break;
                case 244:
                    baseOffset = 79;
                    break;
                case 245:
                    baseOffset = 243;
                    break;
                case 246:
                    baseOffset = 221;
                    break;
                case 247:
                    baseOffset = 49;
                    break;
                case 248:
                    baseOffset = 121;
                    break;
                case 249:
                    baseOffset = 249;
                    break;
                case 250:
                    baseOffset = 130;
                    break;
                case 251:
                    baseOffset = 212;
                    break;
                case 252:
                    baseOffset = 116;
                    break;
                case 253:
                    baseOffset = 214;
                    break;
                case 254:
                    baseOffset = 21;
                    break;
                default:
                    baseOffset = 155;
                    break;
            }
            // keyA comes from the low byte of y and keyB from the next byte, each minus the base
            // offset and wrapped into 0 to 255. Example: low byte 10 with base offset 30 gives 10
            // - 30 = -20, plus 256 = 236.
            int key0 = baseOffset;
            int keyA = (y & 0xff) - key0;
            if (keyA < 0) {
                keyA += 256;
            }
            int keyB = ((y & 0xffff) >>> 8) - key0;
            if (keyB < 0) {
                keyB += 256;
            }
            // Even positions use keyA and odd positions keyB, so the two keys evolve
            // independently. The selector character at position 0 is decoded too and stays in the
            // result.
            for (int i = 0; i < chars.length; i++) {
                int sel = i % 2;
                int pos = i;
                char cur = chars[pos];
                if (sel == 0) {
                    int xored = cur ^ keyA;
                    chars[pos] = (char) xored;
                    // Rotates the 8-bit key right by 3, then mixes in the just-decoded character,
                    // so each key depends on all earlier output of its parity; the & 255 drops
                    // bits above bit 7. Example: key 1 gives 0 | 32 = 32 before the XOR.
                    int rotated = keyA >>> 3 | keyA << 5;
                    keyA = (rotated ^ (int) chars[i]) & 255;
                } else {
                    int xored = cur ^ keyB;
                    chars[pos] = (char) xored;
                    int rotated = keyB >>> 3 | keyB << 5;
                    keyB = (rotated ^ (int) chars[i]) & 255;
                }
            }
            // Interned and stored so later calls for this index return the same String instance
            // without decoding; from then on the y of later calls has no effect.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    /**
     * Maps a Class to the name substituted for it in method signatures by mapClassName.
     */
    private static ConcurrentHashMap classNames;
    /**
     * Shared hasher for both the lookup key and the XOR key; while it is null, all three public
     * methods return their input unchanged.
     */
    private static MessageDigest digest;
    /**
     * Maps a signed BigInteger digest value to a still-encoded name, in the shape of the entries
     * parseEntries produces; read by lookupName.
     */
    private static ConcurrentHashMap hashToName;
}
