/*
 * Calls a static method by class name and method name through reflection, returning its result, or
 * null when any step fails.
 */
package app.util;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import java.lang.reflect.Method;

/**
 * 反射工具类
 */
public class ReflectionUtils {
    /**
     * 通过反射调用静态方法
     * @param className     类名
     * @param methodName    静态方法名
     * @param objs          method参数
     */
    public static Object invokeStaticMethod(String className, String methodName, Object... objs)
    {
        try {

            Class targetClz = Class.forName(className);
            Class[] classes = new Class[objs.length];
            for (int i = 0; i < objs.length; ++i) {
                // Parameter types come from each argument's runtime class, so a method declared
                // with a primitive, interface or superclass parameter is not matched, and a null
                // argument throws inside the try.
                classes[i] = objs[i].getClass();
            }
            // getDeclaredMethod finds only methods declared on this class itself, not inherited
            // ones, and setAccessible lets private ones be invoked.
            Method method = targetClz.getDeclaredMethod(methodName, classes);
            method.setAccessible(true);
            return method.invoke(targetClz, objs);
        } catch (Exception e) {
            // Every failure is logged with the class and method names and ends in null, the same
            // result as a method that returns null.
            String message = XorStringDecoder.decode(new byte[]{}, 159) + className + XorStringDecoder.decode(new byte[]{}, 74) + methodName + XorStringDecoder.decode(new byte[]{}, 73);
            Logger.logDebugWithThrowable(StringDecoder.decode(new byte[]{}, 107), message, e);
        }
        return null;
    }
}
