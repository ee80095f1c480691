/*
 * Stand-in for the Oracle repository databases (test classpath only): the CallableStatement that
 * answers "BEGIN ? := PKG.FUNC(?,...); END;" by running the Java method standing for PKG.FUNC.
 */
package rcf.standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps what setString, setInt and registerOutParameter give it; execute() runs the function
 * against the same H2 database, then getString, getInt and getDate answer from its results.
 */
final class StoredFunctionCall implements InvocationHandler {

    private static final Pattern CALL = Pattern.compile("BEGIN\\s*\\?\\s*:=\\s*(\\w+\\.\\w+)\\s*\\(", Pattern.CASE_INSENSITIVE);

    private final Connection h2;
    private final String database;
    private final String function;
    private final Map<Integer, Object> in = new HashMap<Integer, Object>();
    private Map<Integer, Object> out = new HashMap<Integer, Object>();

    StoredFunctionCall(Connection h2, String database, String sql) throws SQLException {
        Matcher m = CALL.matcher(sql);
        if (!m.find()) {
            throw new SQLException("Not a stored function call: " + sql);
        }
        this.h2 = h2;
        this.database = database;
        this.function = m.group(1).toUpperCase();
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        if (name.equals("setString") || name.equals("setInt")) {
            in.put((Integer) args[0], args[1]);
            return null;
        }
        // registerOutParameter is ignored, so the declared SQL type neither checks nor converts
        // anything, unlike a real CallableStatement; the getters convert whatever the function
        // returned.
        if (name.equals("registerOutParameter") || name.equals("close")) {
            return null;
        }
        if (name.equals("toString")) {
            return "StoredFunctionCall[" + function + "]";
        }
        if (name.equals("hashCode") || name.equals("equals")) {
            return name.equals("hashCode") ? (Object) System.identityHashCode(proxy) : (Object) (proxy == args[0]);
        }
        if (name.equals("execute")) {
            out = new StoredFunctions(h2, database, in).call(function);
            return false;
        }
        Object value = args == null || args.length != 1 ? null : out.get(args[0]);
        if (name.equals("getString")) {
            return value == null ? null : value.toString();
        }
        if (name.equals("getInt")) {
            return value == null ? 0 : Integer.parseInt(value.toString());
        }
        if (name.equals("getDate")) {
            return value == null ? null : new java.sql.Date(((java.util.Date) value).getTime());
        }
        // Other methods, setNull and wasNull among them, throw here, where JDBC drivers support
        // them.
        throw new SQLFeatureNotSupportedException("CallableStatement." + name);
    }
}
