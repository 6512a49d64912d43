/*
 * Holds a reflected Method and its arguments, and calls it later on a target such as the
 * ISdkClient that SdkCallQueue supplies. Anything thrown is caught and logged. It is also passed
 * to the proxy client's onCrash unless the method has one excluded name.
 */
package com.vivo.unionsdk.task;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import com.vivo.unionsdk.client.SdkClientManager;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

public class InvokeTask {
   private Method method;
   private Object[] args;

   public InvokeTask(Method method, Object[] args) {
      this.method = method;
      this.args = args;
   }

   public void invoke(Object target) {
      try {
         // The return value is discarded. An exception thrown by the method itself arrives wrapped
         // in InvocationTargetException, and that wrapper is what onCrash receives.
         this.method.invoke(target, this.args);
         LOG.d(XorStringDecoder.decode(new byte[]{}, 37), StringDecoder.decodeString(new byte[]{}, 118) + this.method.getName());
      } catch (Throwable e) {
         String message = StringDecoder.decodeString(new byte[]{}, 50) + this.method.getName();
         LOG.d(StringDecoder.decodeString(new byte[]{}, 59), message);
         String methodName = this.method.getName();
         String excludedName = StringDecoder.decodeString(new byte[]{}, 41);
         // Failures of one specific method are not reported as crashes
         if (!excludedName.equals(methodName)) {
            SdkClientManager.getInstance().getProxyClient().onCrash(e);
         }
      }

   }
}
