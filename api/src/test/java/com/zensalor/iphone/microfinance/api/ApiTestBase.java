/*
 * Shared base for the api integration tests. Its static block starts the stub server and, unless
 * something already listens on the Dubbo port 20880, launches the packaged service program against
 * the microfinance_test database and waits for it; only then does Spring Boot start the api on a
 * random port. Subclasses get JdbcTemplate and TestRestTemplate, helpers that insert customers and
 * loans and return their generated ids, single-value query helpers, a retry wrapper for the first
 * Dubbo calls and a generator of fresh mobile numbers.
 */
package com.zensalor.iphone.microfinance.api;

import com.zensalor.iphone.microfinance.stubs.StubServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;

/**
 * 所有测试共用的上下文：先起桩服务与服务端程序（Dubbo 提供方），再起 api 程序，库为 microfinance_test
 */
@SpringBootTest(classes = MicrofinanceApiApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class ApiTestBase {

    static {
        // Runs once, when the class is first loaded, before any subclass's Spring context starts;
        // a failure becomes IllegalStateException, so class loading fails and every test errors.
        try {
            // Stubs start first so the service program finds them when it comes up.
            StubServer.start();
            // A program already listening on 20880 is reused instead of starting a second one.
            if (!listening(20880)) {
                startServiceProgram();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Autowired
    protected JdbcTemplate jdbc;

    @Autowired
    protected TestRestTemplate rest;

    private static void startServiceProgram() throws Exception {
        // The parent of the working directory: tests run from the api module, so stubs and
        // service-web resolve as its siblings.
        File root = new File(System.getProperty("user.dir")).getAbsoluteFile().getParentFile();
        // Relative to the working directory, so the log lands in the api module's target folder.
        File log = new File("target/service-program.log");
        // Runs the jar with the same Java as the tests. The hosts file and trust store send the
        // child's outbound calls to the stubs, and the datasource override points it at
        // microfinance_test, creating the database if it is missing, so both programs share one
        // database.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "--add-opens", "java.base/java.lang=ALL-UNNAMED",
                "-Djdk.net.hosts.file=" + root + "/stubs/hosts",
                "-Djavax.net.ssl.trustStore=" + root + "/stubs/target/stubs.jks",
                "-Djavax.net.ssl.trustStorePassword=changeit",
                "-jar", root + "/service-web/target/service-program.jar",
                "--spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/microfinance_test?createDatabaseIfNotExist=true")
                .redirectErrorStream(true).redirectOutput(log).start();
        // 等它退出，端口释放后本进程才结束
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            // Asks for a normal stop, waits at most 20 seconds, then kills the process; an
            // interrupt while waiting kills it at once.
            p.destroy();
            try {
                if (!p.waitFor(20, TimeUnit.SECONDS)) {
                    p.destroyForcibly();
                }
            } catch (InterruptedException e) {
                p.destroyForcibly();
            }
        }));
        // Polls every 500 ms, up to 240 rounds or about 120 seconds, until both 20880 and 8081
        // accept connections; after the last round the method returns whether or not they are up.
        for (int i = 0; i < 240 && !(listening(20880) && listening(8081)); i++) {
            // A child that has exited ends the wait at once and points to its log instead of
            // polling until the limit.
            if (!p.isAlive()) {
                throw new IllegalStateException("service program exited, see " + log.getAbsolutePath());
            }
            Thread.sleep(500);
        }
    }

    private static boolean listening(int port) {
        // The socket is closed by try-with-resources after each probe.
        try (Socket s = new Socket()) {
            // A 500 ms connect timeout; any exception, a timeout or a refusal alike, means the
            // port is not listening.
            s.connect(new InetSocketAddress("127.0.0.1", port), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Dubbo 消费方刚起时可能还没拿到提供方：失败时稍等重试 */
    protected static <T> T retry(Supplier<T> call) throws InterruptedException {
        // Makes at most 21 calls, the first plus 20 retries with 1 second between them, so about
        // 20 seconds in all; the 21st failure is rethrown.
        for (int i = 0; ; i++) {
            try {
                return call.get();
            } catch (RuntimeException e) {
                if (i >= 20) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    protected static String mobile() {
        // "1" followed by the last 10 digits of System.nanoTime gives an 11-character number; two
        // calls give different numbers only when those 10 digits differ.
        String n = String.valueOf(System.nanoTime());
        return "1" + n.substring(n.length() - 10);
    }

    /** insert 并返回自增 id */
    protected int insert(String sql, Object... args) {
        // The generated key is read from the statement opened with RETURN_GENERATED_KEYS.
        GeneratedKeyHolder key = new GeneratedKeyHolder();
        jdbc.update(c -> {
            PreparedStatement ps = c.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            for (int i = 0; i < args.length; i++) {
                // JDBC parameters are numbered from 1, hence i + 1.
                ps.setObject(i + 1, args[i]);
            }
            return ps;
        }, key);
        // Assumes exactly one generated key, which holds for a single-row insert into a table with
        // an auto-increment id.
        return key.getKey().intValue();
    }

    protected int customer(String mobile) {
        // The password is stored lowercase as 'secret', matching how the services store passwords,
        // so a login with "SECRET" works.
        return insert("insert into customer (phone, password) values (?, 'secret')", mobile);
    }

    /** 借款：金额 1000，周期 7 天 */
    protected int loan(int customerId, int status) {
        // The status is passed through unchanged; the start and end times are fixed, one cycle
        // apart.
        return insert("insert into loan (customer_id, apply_money, cycle, status, start_time, end_time)"
                + " values (?, 1000, 7, ?, '2026-01-01 00:00:00', '2026-01-08 00:00:00')", customerId, status);
    }

    /**
     * The Java type follows the column's JDBC mapping, for example Double for loan_limit and
     * Timestamp for last_login_time; Spring throws unless exactly one row comes back.
     */
    protected Object one(String sql, Object... args) {
        return jdbc.queryForObject(sql, Object.class, args);
    }

    protected int count(String sql, Object... args) {
        // For count(*) queries, which always return one row.
        return jdbc.queryForObject(sql, Integer.class, args);
    }
}
