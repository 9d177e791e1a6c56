/*
 * Checks command arguments made by the factory methods or parsed from JSON, read back as typed
 * values with defaults, cloned and appended to URLs, then checks that the scene manager passes
 * each listener call on. The last test calls every method of the scene listener interface on the
 * manager by reflection. It then compares, in order, the names that two recording proxies heard.
 */
package com.velsanix.map.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.velsanix.map.scene.DataLoadListener;
import com.velsanix.map.scene.IndoorMapScene;
import com.velsanix.map.scene.IndoorMapSceneListener;

import org.junit.Test;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PartsCommandTest {
    @Test
    public void createsParsesAndReadsTypedValues() {
        DXCommandArgument cb = DXCommandArgument.createWithCallback("done");
        DXCommandArgument named = DXCommandArgument.createWithFuncNameAndParam("f", Collections.singletonMap("k", (Object) 1));
        // createWithCallback gives funcName "invokeCallback" with the name stored under
        // "callbackName"; the map given to createWithFuncNameAndParam becomes its parameters.
        assertEquals("invokeCallback done f 1", cb.funcName + " " + cb.getParam("callbackName") + " " + named.funcName + " " + named.getParam("k"));

        DXCommandArgument a = DXCommandArgument.parseFromJsonString("{\"d\":2,\"s\":\"12\",\"t\":\"1.5\"}");
        // Traced: "d" reads as double 2.0 and as string "2.0", but the int and float getters fall
        // back to 9; the text "12" in "s" gives 12 as an int but the double default 9.0; "1.5" in
        // "t" gives the int default 9; the absent key gives "no".
        assertEquals("2.0 9.0 12 9 9 9.0 2.0 no", a.getDoubleParam("d", 9) + " " + a.getDoubleParam("s", 9) + " " + a.getIntParam("s", 9) + " " + a.getIntParam("t", 9)
                + " " + a.getIntParam("d", 9) + " " + a.getFloatParam("d", 9) + " " + a.getStringParam("d", "no") + " " + a.getStringParam("none", "no"));
    }

    @Test
    public void cloneCopiesAndAppendToUrlSeparates() {
        // setParam returns the same argument, so calls chain.
        DXCommandArgument a = DXCommandArgument.createWithFuncName("f").setParam("x", 1);
        DXCommandArgument copy = a.clone();
        copy.setParam("y", 2);
        assertEquals("f", copy.funcName);
        // The copy took "y" while the original still holds only "x", so the clone has its own map.
        assertEquals(1, a.bundle.size());
        assertEquals("a.html?x=1", a.appendToUrl("a.html"));
        // A URL that already has a query gets "&" before the parameters, one ending in "?" gets no
        // extra separator, and null gives the bare query.
        assertEquals("a.html?y=2&x=1", a.appendToUrl("a.html?y=2"));
        assertEquals("a?x=1", a.appendToUrl("a?"));
        assertEquals("x=1", a.appendToUrl(null));
        // A null value is written as the text "null".
        assertEquals("a?n=null", DXCommandArgument.createWithFuncNameAndParam("f", Collections.singletonMap("n", null)).appendToUrl("a?"));
    }

    @Test
    public void sceneManagerRelaysEachEventToItsListener() throws Exception {
        // scene and load hold what the proxies heard; sceneWant and loadWant hold what was called,
        // split by the "onData" prefix.
        List<String> scene = new ArrayList<>(), load = new ArrayList<>(), sceneWant = new ArrayList<>(), loadWant = new ArrayList<>();
        DXIndoorMapSceneManager manager = new DXIndoorMapSceneManager();
        manager.setIndoorMapSceneListener(recorder(IndoorMapSceneListener.class, scene));
        manager.setOnMapDataDownloadListener(recorder(DataLoadListener.class, load));
        IndoorMapScene ims = new IndoorMapScene("B1");
        for (Method m : IndoorMapSceneListener.class.getMethods()) {
            Class<?>[] p = m.getParameterTypes();
            // Each method gets one argument chosen by its first parameter type: 1 for int, "m" for
            // String, otherwise the scene; methods without parameters get none.
            m.invoke(manager, p.length == 0 ? new Object[0] : new Object[] {p[0] == int.class ? 1 : p[0] == String.class ? "m" : ims});
            (m.getName().startsWith("onData") ? loadWant : sceneWant).add(m.getName());
        }
        assertEquals(sceneWant, scene);
        assertEquals(loadWant, load);
        // Relaying a scene through the listener also stores that same instance as the manager's
        // current scene.
        assertSame(ims, manager.mCurrentIndoorMapScene);
    }

    private static <T> T recorder(Class<T> type, List<String> calls) {
        // Every call through the proxy logs its method name; add returns true, so both branches
        // return null, which suits void methods.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, args) -> calls.add(m.getName()) ? null : null));
    }
}
