/*
 * Stand-in for the Oracle repository databases (test classpath only): a JDBC driver that hands
 * the library's SQL to H2 in Oracle mode and does itself only what H2 cannot, as described in
 * ORACLE-STANDIN.md.
 */
package rcf.standin;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

import org.h2.tools.RunScript;

/**
 * Takes the URLs jdbc:standin:rcf_france, jdbc:standin:rcf_international and jdbc:standin:bcd_aravis,
 * each an H2 in-memory database created with the stand-in's schema and sample data on first use.
 */
public class StandinDriver implements Driver {

    public static final String PREFIX = "jdbc:standin:";

    private static final Set<String> CREATED = new HashSet<String>();

    static {
        try {
            DriverManager.registerDriver(new StandinDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String database = url.substring(PREFIX.length());
        Connection h2 = DriverManager.getConnection("jdbc:h2:mem:" + database + ";MODE=Oracle;DB_CLOSE_DELAY=-1", "sa", "");
        synchronized (CREATED) {
            if (CREATED.add(database)) {
                runScript(h2, "standin/schema.sql");
                runScript(h2, "standin/" + database + ".sql");
            }
        }
        return (Connection) Proxy.newProxyInstance(StandinDriver.class.getClassLoader(),
                new Class<?>[] { Connection.class }, new ConnectionHandler(h2, database));
    }

    private static void runScript(Connection h2, String resource) throws SQLException {
        Reader reader = new InputStreamReader(StandinDriver.class.getClassLoader().getResourceAsStream(resource),
                StandardCharsets.UTF_8);
        RunScript.execute(h2, reader);
    }

    /** Calls the same method on H2, handing on what H2 throws. */
    static Object pass(Object target, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** Hands prepareCall to the stored functions and rewrites Oracle's outer joins. */
    private static final class ConnectionHandler implements InvocationHandler {
        private final Connection h2;
        private final String database;

        ConnectionHandler(Connection h2, String database) {
            this.h2 = h2;
            this.database = database;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String name = method.getName();
            // Every prepareCall goes to StoredFunctionCall, never to H2, so only the form BEGIN ?
            // := PKG.FUNC(...); END; works, while Oracle's driver also runs other PL/SQL blocks
            // and procedure calls.
            if (name.equals("prepareCall")) {
                return Proxy.newProxyInstance(StandinDriver.class.getClassLoader(),
                        new Class<?>[] { CallableStatement.class }, new StoredFunctionCall(h2, database, (String) args[0]));
            }
            if (name.equals("prepareStatement")) {
                args[0] = OuterJoins.rewrite((String) args[0]);
            }
            Object result = pass(h2, method, args);
            if (name.equals("createStatement")) {
                final Statement statement = (Statement) result;
                result = Proxy.newProxyInstance(StandinDriver.class.getClassLoader(), new Class<?>[] { Statement.class },
                        new InvocationHandler() {
                            @Override
                            public Object invoke(Object p, Method m, Object[] a) throws Throwable {
                                if (m.getName().startsWith("execute") && a != null && a.length > 0 && a[0] instanceof String) {
                                    String sql = (String) a[0];
                                    // case and accents are ignored through the collation that schema.sql sets
                                    if (sql.trim().toUpperCase().startsWith("ALTER SESSION")) {
                                        // ALTER SESSION sent through a Statement is answered with
                                        // false or 0 and never run, whereas Oracle applies the
                                        // session setting; the same text sent through
                                        // prepareStatement still reaches H2.
                                        return m.getReturnType() == boolean.class ? (Object) Boolean.FALSE : (Object) 0;
                                    }
                                    a[0] = OuterJoins.rewrite(sql);
                                }
                                return pass(statement, m, a);
                            }
                        });
            }
            return result;
        }
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
