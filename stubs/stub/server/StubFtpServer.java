// Stand-in for the project's FTP server, serving a local folder on 127.0.0.1 through Apache FtpServer.
package stub.server;

import java.io.File;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * One account whose home is the given folder; a read-only account is refused every upload.
 */
public final class StubFtpServer {
    private final FtpServerFactory factory = new FtpServerFactory();
    private final ListenerFactory listener = new ListenerFactory();
    private FtpServer server;

    public StubFtpServer(File home, String user, String password, boolean writable) throws FtpException {
        BaseUser account = new BaseUser();
        account.setName(user);
        account.setPassword(password);
        account.setHomeDirectory(home.getAbsolutePath());
        if (writable) {
            account.setAuthorities(Collections.singletonList(new WritePermission()));
        }
        factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        factory.getUserManager().save(account);
    }

    /** Starts on a free loopback port and returns it. */
    public int start() throws FtpException {
        listener.setServerAddress("127.0.0.1");
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        server = factory.createServer();
        server.start();
        return factory.getListener("default").getPort();
    }

    public void stop() {
        if (server != null) server.stop();
    }
}
