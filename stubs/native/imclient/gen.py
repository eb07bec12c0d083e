#!/usr/bin/env python3
"""Writes imclient.c, the stand-in for the IM client's native library libimclient.so: one JNI
function per `native` method of net.garroria.im (found with javap in a folder of compiled
classes), each boxing its arguments and forwarding to the Java side
net.garroria.im.chat.adapter.ImNative.call("Class.method", self, args), then unboxing the answer.
    gen.py CLASSES_DIR > imclient.c
"""
import os, re, subprocess, sys

classes = sys.argv[1]
natives = []  # (internal class name, method, descriptor, static)
for d, _, fs in os.walk(os.path.join(classes, 'net/garroria/im')):
    for f in sorted(fs):
        if not f.endswith('.class'):
            continue
        cls = os.path.relpath(os.path.join(d, f), classes)[:-6]
        out = subprocess.run(['javap', '-p', '-s', '-cp', classes, cls.replace('/', '.')],
                             capture_output=True, text=True).stdout.splitlines()
        for i, line in enumerate(out):
            if ' native ' in line:
                name = re.search(r'(\w+)\(', line).group(1)
                desc = out[i + 1].split('descriptor:')[1].strip()
                natives.append((cls, name, desc, ' static ' in line))

def split_args(desc):
    args, i, s = [], 0, desc[1:desc.index(')')]
    while i < len(s):
        j = i
        while s[j] == '[':
            j += 1
        if s[j] == 'L':
            j = s.index(';', j)
        args.append(s[i:j + 1])
        i = j + 1
    return args

def mangle(s):
    out = []
    for ch in s:
        if ch == '/': out.append('_')
        elif ch == '_': out.append('_1')
        elif ch == ';': out.append('_2')
        elif ch == '[': out.append('_3')
        elif ch == '$': out.append('_00024')
        elif ch.isalnum(): out.append(ch)
        else: out.append('_0%04x' % ord(ch))
    return ''.join(out)

JT = {'Z': 'jboolean', 'B': 'jbyte', 'C': 'jchar', 'S': 'jshort', 'I': 'jint', 'J': 'jlong', 'F': 'jfloat',
      'D': 'jdouble', 'V': 'void'}
BOX = {'Z': ('java/lang/Boolean', '(Z)Ljava/lang/Boolean;'), 'I': ('java/lang/Integer', '(I)Ljava/lang/Integer;'),
       'J': ('java/lang/Long', '(J)Ljava/lang/Long;'), 'D': ('java/lang/Double', '(D)Ljava/lang/Double;'),
       'F': ('java/lang/Float', '(F)Ljava/lang/Float;')}
UNBOX = {'Z': ('java/lang/Boolean', 'booleanValue', '()Z', 'Boolean'), 'I': ('java/lang/Number', 'intValue', '()I', 'Int'),
         'J': ('java/lang/Number', 'longValue', '()J', 'Long'), 'D': ('java/lang/Number', 'doubleValue', '()D', 'Double'),
         'F': ('java/lang/Number', 'floatValue', '()F', 'Float')}

def jtype(t):
    if t in JT: return JT[t]
    if t == 'Ljava/lang/String;': return 'jstring'
    if t.startswith('['): return 'jarray'
    return 'jobject'

overloaded = {}
for cls, name, desc, st in natives:
    overloaded[(cls, name)] = overloaded.get((cls, name), 0) + 1

print('/* Stand-in for the IM client\'s native library libimclient.so (not served): written by gen.py.')
print(' * Every native method of net.garroria.im forwards to the Java side')
print(' * net.garroria.im.chat.adapter.ImNative.call(name, self, args), which keeps the client state. */')
print('#include <jni.h>\n#include <string.h>\n')
print('''static jobject dispatch(JNIEnv *env, const char *name, jobject self, jobjectArray args) {
    jclass backend = (*env)->FindClass(env, "net/garroria/im/chat/adapter/ImNative");
    if (backend == NULL) return NULL;
    jmethodID call = (*env)->GetStaticMethodID(env, backend, "call",
        "(Ljava/lang/String;Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
    if (call == NULL) return NULL;
    jstring jname = (*env)->NewStringUTF(env, name);
    jobject r = (*env)->CallStaticObjectMethod(env, backend, call, jname, self, args);
    (*env)->DeleteLocalRef(env, jname);
    (*env)->DeleteLocalRef(env, backend);
    return r;
}

static jobjectArray new_args(JNIEnv *env, int n) {
    jclass object = (*env)->FindClass(env, "java/lang/Object");
    jobjectArray a = (*env)->NewObjectArray(env, n, object, NULL);
    (*env)->DeleteLocalRef(env, object);
    return a;
}
''')
for t, (c, sig) in BOX.items():
    print('static jobject box_%s(JNIEnv *env, %s v) {\n    jclass c = (*env)->FindClass(env, "%s");\n'
          '    jmethodID m = (*env)->GetStaticMethodID(env, c, "valueOf", "%s");\n'
          '    jobject r = (*env)->CallStaticObjectMethod(env, c, m, v);\n    (*env)->DeleteLocalRef(env, c);\n    return r;\n}\n'
          % (t, JT[t], c, sig))
for t, (c, m, sig, kind) in UNBOX.items():
    print('static %s unbox_%s(JNIEnv *env, jobject o) {\n    if (o == NULL || (*env)->ExceptionCheck(env)) return 0;\n'
          '    jclass c = (*env)->FindClass(env, "%s");\n    jmethodID m = (*env)->GetMethodID(env, c, "%s", "%s");\n'
          '    %s r = (*env)->Call%sMethod(env, o, m);\n    (*env)->DeleteLocalRef(env, c);\n    return r;\n}\n'
          % (JT[t], t, c, m, sig, JT[t], kind))

for cls, name, desc, st in natives:
    args = split_args(desc)
    ret = desc[desc.index(')') + 1:]
    fname = 'Java_' + mangle(cls) + '_' + mangle(name)
    if overloaded[(cls, name)] > 1:
        fname += '__' + mangle(desc[1:desc.index(')')])
    params = ['JNIEnv *env', 'jclass self' if st else 'jobject self'] + ['%s a%d' % (jtype(a), i) for i, a in enumerate(args)]
    rt = jtype(ret)
    print('JNIEXPORT %s JNICALL %s(%s) {' % (rt, fname, ', '.join(params)))
    print('    jobjectArray args = new_args(env, %d);' % len(args))
    for i, a in enumerate(args):
        v = 'box_%s(env, a%d)' % (a, i) if a in BOX else 'a%d' % i
        print('    (*env)->SetObjectArrayElement(env, args, %d, %s);' % (i, v))
    short = cls.split('/')[-1]
    call = 'dispatch(env, "%s.%s", self, args)' % (short, name)
    if ret == 'V':
        print('    %s;\n}\n' % call)
    elif ret in UNBOX:
        print('    return unbox_%s(env, %s);\n}\n' % (ret, call))
    else:
        print('    return (%s) %s;\n}\n' % (rt, call))
