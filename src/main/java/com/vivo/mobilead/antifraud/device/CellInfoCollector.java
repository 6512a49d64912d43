package com.vivo.mobilead.antifraud.device;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.vivo.mobilead.antifraud.context.AppContextHolder;
import com.vivo.mobilead.antifraud.reflect.ReflectHelper;
import com.vivo.mobilead.antifraud.reflect.StringUtils2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

public final class CellInfoCollector {
    private Object fallbackService = null;
    private Context context = null;

    public CellInfoCollector() {
        try {
            Context applicationContext = AppContextHolder.context;
            if (applicationContext != null) {
                this.context = applicationContext;
                this.fallbackService = ReflectHelper.callMethod(applicationContext, StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 213)), new Class[]{String.class}, new Object[]{});
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 通过反射调用该对象对应的方法，注意，通过此方法调用的方法返回值类型必须为int
     *
     * @param target     调用者对象
     * @param methodName 方法名
     * @param args       参数列表，可以为 0 个。
     * @return int 类型的返回值
     */
    private static int invokeIntMethod(Object target, String methodName, Object... args)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> clazz = target.getClass();
        Method method = clazz.getDeclaredMethod(methodName);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }
        return (Integer) method.invoke(target, args);
    }

    private CellLocation cellLocationFromList(List<?> infoList) {
        if (infoList == null)
            return null;
        if (infoList.isEmpty())
            return null;
        ClassLoader cl = ClassLoader.getSystemClassLoader();
        GsmCellLocation gsmLoc = null;
        CdmaCellLocation cdmaLoc = null;
        int what = 0;
        for (int idx = 0; idx < infoList.size(); idx++) {
            Object o = infoList.get(idx);
            if (o != null) {
                try {
                    Class<?> cellInfoClass = (cl.loadClass(StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 44))));
                    Class<?> otherCellInfoClass = (cl.loadClass(StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 141))));
                    Class<?> gsmCellInfoClass = (cl.loadClass(StringUtils2.decode(StringDecoder
                            .decodeString(new byte[]{}, 140))));
                    Class<?> cdmaCellInfoClass = (cl.loadClass(StringUtils2.decode(StringDecoder
                            .decodeString(new byte[]{}, 185))));
                    if (cellInfoClass.isInstance(o)) {
                        what = 1;
                    } else if (otherCellInfoClass.isInstance(o)) {
                        what = 2;
                    } else if (gsmCellInfoClass.isInstance(o)) {
                        what = 3;
                    } else if (cdmaCellInfoClass.isInstance(o)) {
                        what = 4;
                    } else {
                        what = 0;
                    }
                    if (what <= 0)
                        continue;
                    Object cellDetails = null;
                    switch (what) {
                        case 1:
                            cellInfoClass.cast(o);
                            break;
                        case 2:
                            otherCellInfoClass.cast(o);
                            break;
                        case 3:
                            gsmCellInfoClass.cast(o);
                            break;
                        case 4:
                            cdmaCellInfoClass.cast(o);
                            break;
                        default:
                            break;
                    }
                    cellDetails = invokeMethod(o, StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 75)));
                    if (cellDetails == null)
                        continue;
                    if (what == 4) {
                        cdmaLoc = new CdmaCellLocation();
                        int cdmaSid = invokeIntMethod(cellDetails, StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 246)));
                        int cdmaNid = invokeIntMethod(cellDetails, StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 2)));
                        int cdmaBid = invokeIntMethod(cellDetails, StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 212)));
                        int cdmaLon = invokeIntMethod(cellDetails, StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 131)));
                        int cdmaLat = invokeIntMethod(cellDetails, StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 167)));
                        cdmaLoc.setCellLocationData(cdmaBid, cdmaLat, cdmaLon, cdmaSid, cdmaNid);
                        break;
                    }
                    int lac;
                    int cellid;
                    if (what == 3) {
                        lac = invokeIntMethod(cellDetails, StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 229)));
                        cellid = invokeIntMethod(cellDetails, StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 173)));
                        gsmLoc = new GsmCellLocation();
                    } else {
                        lac = invokeIntMethod(cellDetails, StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 223)));
                        cellid = invokeIntMethod(cellDetails, StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 231)));
                        gsmLoc = new GsmCellLocation();
                    }
                    gsmLoc.setLacAndCid(lac, cellid);
                    break;
                } catch (Exception e) {
                }
            }
        }
        if (what == 4) {
            return cdmaLoc;
        } else {
            return gsmLoc;
        }
    }

    private Object getServiceByName(String serviceName) {
        Object result = null;
        try {
            if (context != null) {
                result = ReflectHelper.callMethod(context.getApplicationContext(), StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 75)), new Class[]{String.class}, new Object[]{serviceName});
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    private Object getPlatformService() {
        int type = detectPlatformType();
        String key;
        switch (type) {
            case 0:
                key = StringDecoder.decodeString(new byte[]{}, 222);
                break;
            case 1:
                key = XorStringDecoder.decode(new byte[]{}, 253);
                break;
            case 2:
                key = XorStringDecoder.decode(new byte[]{}, 149);
                break;
            default:
                return null;
        }

        return getServiceByName(StringUtils2.decode(key));
    }

    private Class<?> loadServiceClass() {
        ClassLoader classLoader = ClassLoader.getSystemClassLoader();
        Class<?> msc = null;
        int type = detectPlatformType();
        String name = null;
        switch (type) {
            case 0:
                name = StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 203));
                break;
            case 1:
                name = StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 248));
                break;
            case 2:
                name = StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 208));
                break;
        }
        if (name == null) {
            return null;
        }
        try {
            msc = classLoader.loadClass(name);
        } catch (Exception ignored) {
        }
        return msc;
    }

    /**
     * 根据反射检测当前的平台类型
     *
     * @return 对应的平台类型，
     * 1 或 2 表示找到了对应平台的类
     * 0 表示均未找到
     * -1001 表示权限未获取
     */
    private static int detectPlatformType() {
        try {
            Class.forName(StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 40)));
            return 1;
        } catch (Exception e) {
        }

        try {
            Class.forName(StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 206)));
            return 2;
        } catch (SecurityException se) {
            return -1001;
        } catch (Exception e) {
            return 0;
        }

    }

    /**
     * 通过反射调用该对象对应的方法
     *
     * @param target     调用者对象
     * @param methodName 方法名
     * @param args       参数列表，可以为 0 个。
     * @return 返回值，在调用者不确定返回值类型的时候自己强转 比如 (String)
     */
    private static Object invokeMethod(Object target, String methodName, Object... args)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> clazz = target.getClass();
        Class<?>[] paramType = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            paramType[i] = args[i].getClass();
            if (paramType[i] == Integer.class) {
                paramType[i] = int.class;
            }
        }
        Method method = clazz.getDeclaredMethod(methodName, paramType);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }
        return method.invoke(target, args);
    }

    private CellLocation getCellLocation() {
        try {
            int type = detectPlatformType();
            Object service = null;
            switch (type) {
                case 0:
                    service = getServiceByName(StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 153)));
                    break;
                case 1:
                    service = getServiceByName(StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 131)));
                    break;
                case 2:
                    service = getServiceByName(StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 19)));
                    break;
            }
            if (service == null)
                return null;
            Class<?> msc = loadServiceClass();
            Object cell = null;
            if (msc.isInstance(service)) {
                Object typedService = msc.cast(service);
                String methodName = StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 27));
                try {
                    cell = invokeMethod(typedService, methodName);
                } catch (Exception ignored) {
                }
                if (cell == null) {
                    try {
                        cell = invokeMethod(typedService, methodName, 0);
                        if (cell == null) {
                            cell = invokeMethod(typedService, methodName, 1);
                        }
                    } catch (Exception ignored) {
                    }
                }
                if (cell == null) {
                    String fallbackName = StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 161));
                    try {
                        cell = invokeMethod(typedService, fallbackName, 1);
                    } catch (Exception ignored) {
                    }
                }
                if (cell == null) {
                    String listMethodName = StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 67));
                    List<?> infoList = null;
                    try {
                        infoList = (List<?>) invokeMethod(typedService, listMethodName);
                    } catch (Exception ignored) {
                    }
                    cell = cellLocationFromList(infoList);
                }
            }

            if (cell != null) {
                return (CellLocation) cell;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public final HashMap<String, String> getCellInfo() {
        HashMap<String, String> info = new HashMap<>();
        String errorValue;

        try {
            PackageManager pm = context.getPackageManager();
            int permission = pm.checkPermission(StringDecoder.decodeString(new byte[]{}, 20), context.getPackageName());
            int perm = pm.checkPermission(StringDecoder.decodeString(new byte[]{}, 124), context.getPackageName());
            if (permission != 0 && perm != 0) {
                return info;
            }
            errorValue = StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 152));
        } catch (Exception e) {
            info.put(StringDecoder.decodeString(new byte[]{}, 193), "");
            return info;
        }
        try {
            CellLocation location = getCellLocation();
            if (location == null && fallbackService != null) {
                location = (CellLocation) ReflectHelper.callMethod(fallbackService, StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 163)));
            }
            if (location == null) {
                return info;
            }
            if (location instanceof GsmCellLocation) {
                info.put(XorStringDecoder.decode(new byte[]{}, 202), StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 172)));
                GsmCellLocation gsmCellLocation = (GsmCellLocation) location;
                info.put(StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 119)), String.valueOf(gsmCellLocation.getCid()));
                info.put(StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 195)), String.valueOf(gsmCellLocation.getLac()));
            } else if (location instanceof CdmaCellLocation) {
                info.put(XorStringDecoder.decode(new byte[]{}, 133), StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 62)));
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) location;
                info.put(StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 216)), String.valueOf(cdmaCellLocation.getBaseStationId()));
                info.put(StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 93)), String.valueOf(cdmaCellLocation.getNetworkId()));
                info.put(StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 37)), String.valueOf(cdmaCellLocation.getSystemId()));
                info.put(StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 3)), String.valueOf(cdmaCellLocation.getBaseStationLatitude()));
                info.put(StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 195)), String.valueOf(cdmaCellLocation.getBaseStationLongitude()));
            }
            return info;
        } catch (Exception e) {
            info.put(StringDecoder.decodeString(new byte[]{}, 193), errorValue);
            return info;
        }
    }
}
