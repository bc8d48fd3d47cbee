// Stand-in for AndroidX Data Binding (not served by Maven Central): inflates a layout and binds it with the layout's binding class.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Inflates a layout and hands its root view to the binding class named after the layout:
 * {@code <package>.databinding.<LayoutNameInCamelCase>Binding}, through its static
 * {@code bind(View)} method. The package is looked for next to the caller (its package and the
 * packages above it, the app and resource packages), then in the classes beside the caller.
 * Gives null when the layout has no binding class, as the library does.
 */
public final class DataBindingUtil {

    private static final String BINDING_PACKAGE = "databinding";

    /** Binding class per layout name, or null once known to have none. */
    private static final Map<String, Class<?>> BINDINGS = new HashMap<>();

    private DataBindingUtil() {
    }

    /**
     * Unlike the library, whose generated mapper turns the layout id into its binding, this stub
     * finds the binding class by reflection. It searches from the layout's name, the caller's
     * package and the packages above it, the app and resource packages, and the caller's class
     * directory or jar. It then calls the class's static bind(View), and the class need not extend
     * ViewDataBinding.
     */
    @SuppressWarnings("unchecked")
    public static <T> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                boolean attachToParent) {
        View inflated = inflater.inflate(layoutId, parent, attachToParent);
        View root = inflated;
        // When attaching, the library binds the views that the inflate added to the parent; this
        // stub binds only the parent's last child.
        if (attachToParent && parent != null && parent.getChildCount() > 0) {
            root = parent.getChildAt(parent.getChildCount() - 1);
        }
        String layoutName = inflater.getContext().getResources().getResourceEntryName(layoutId);
        String packageName = inflater.getContext().getResources().getResourcePackageName(layoutId);
        Class<?> bindingClass = findBindingClass(layoutName, packageName,
                inflater.getContext().getPackageName(), callerClassName());
        if (bindingClass == null) {
            return null;
        }
        return (T) bind(bindingClass, root);
    }

    private static Object bind(Class<?> bindingClass, View root) {
        try {
            Method bind = bindingClass.getMethod("bind", View.class);
            if (!Modifier.isStatic(bind.getModifiers())) {
                throw new IllegalStateException(bindingClass.getName() + ".bind(View) is not static");
            }
            return bind.invoke(null, root);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(bindingClass.getName() + " has no static bind(View)", e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot call " + bindingClass.getName() + ".bind(View)", e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        }
    }

    /** "dialog_permission_apply" gives "DialogPermissionApplyBinding". */
    static String bindingSimpleName(String layoutName) {
        StringBuilder name = new StringBuilder();
        boolean upper = true;
        for (int i = 0; i < layoutName.length(); i++) {
            char c = layoutName.charAt(i);
            if (c == '_') {
                upper = true;
            } else if (upper) {
                name.append(Character.toUpperCase(c));
                upper = false;
            } else {
                name.append(c);
            }
        }
        return name.append("Binding").toString();
    }

    private static synchronized Class<?> findBindingClass(String layoutName, String resourcePackage,
                                                         String appPackage, String callerClass) {
        // Results, including the absence of a class, are cached by layout name alone, unlike the
        // library. Two packages with a layout of the same name therefore share one answer.
        if (BINDINGS.containsKey(layoutName)) {
            return BINDINGS.get(layoutName);
        }
        String simpleName = bindingSimpleName(layoutName);
        ClassLoader loader = DataBindingUtil.class.getClassLoader();
        Class<?> caller = callerClass == null ? null : load(loader, callerClass);

        List<String> packages = new ArrayList<>();
        if (caller != null && caller.getPackage() != null) {
            String pkg = caller.getPackage().getName();
            while (!pkg.isEmpty()) {
                packages.add(pkg);
                int dot = pkg.lastIndexOf('.');
                pkg = dot < 0 ? "" : pkg.substring(0, dot);
            }
        }
        packages.add(appPackage);
        packages.add(resourcePackage);

        Class<?> found = null;
        for (String pkg : packages) {
            if (pkg != null && !pkg.isEmpty()) {
                found = load(loader, pkg + "." + BINDING_PACKAGE + "." + simpleName);
                if (found != null) {
                    break;
                }
            }
        }
        if (found == null && caller != null) {
            String className = searchBeside(caller, simpleName);
            if (className != null) {
                found = load(loader, className);
            }
        }
        BINDINGS.put(layoutName, found);
        return found;
    }

    /** Looks through the class directory or jar the caller came from for .../databinding/Name.class. */
    private static String searchBeside(Class<?> caller, String simpleName) {
        CodeSource source = caller.getProtectionDomain() == null
                ? null : caller.getProtectionDomain().getCodeSource();
        URL location = source == null ? null : source.getLocation();
        File file;
        try {
            if (location != null) {
                file = new File(location.toURI());
            } else {
                // Class loaders such as Robolectric's give no code source: the class's own file
                // then tells its class directory.
                String classFile = caller.getName().replace('.', '/') + ".class";
                URL own = caller.getClassLoader() == null ? null : caller.getClassLoader().getResource(classFile);
                if (own == null || !"file".equals(own.getProtocol())) {
                    return null;
                }
                String path = new File(own.toURI()).getAbsolutePath();
                file = new File(path.substring(0, path.length() - classFile.length()));
            }
        } catch (URISyntaxException | IllegalArgumentException e) {
            return null;
        }
        String suffix = "/" + BINDING_PACKAGE + "/" + simpleName + ".class";
        if (file.isDirectory()) {
            return searchDirectory(file, file.getAbsolutePath().length() + 1, suffix);
        }
        if (file.isFile()) {
            try (JarFile jar = new JarFile(file)) {
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    String entry = entries.nextElement().getName();
                    if (entry.endsWith(suffix)) {
                        return toClassName(entry);
                    }
                }
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }

    private static String searchDirectory(File dir, int rootLength, String suffix) {
        File[] children = dir.listFiles();
        if (children == null) {
            return null;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                String found = searchDirectory(child, rootLength, suffix);
                if (found != null) {
                    return found;
                }
            } else {
                String path = child.getAbsolutePath().substring(rootLength).replace(File.separatorChar, '/');
                if (path.endsWith(suffix)) {
                    return toClassName(path);
                }
            }
        }
        return null;
    }

    private static String toClassName(String classFilePath) {
        return classFilePath.substring(0, classFilePath.length() - ".class".length()).replace('/', '.');
    }

    private static Class<?> load(ClassLoader loader, String name) {
        try {
            return Class.forName(name, false, loader);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /** The first class on the stack that is not this one: the code asking for the binding. */
    private static String callerClassName() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (!element.getClassName().equals(DataBindingUtil.class.getName())) {
                return element.getClassName();
            }
        }
        return null;
    }
}
