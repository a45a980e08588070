package server;

import server.api.ApiServer;
import server.im.ImServer;

import java.nio.file.Paths;

/**
 * Starts the stand-ins for the app's servers on this machine (see stubs/server/hosts):
 * the HTTP API stand-in (server.api.ApiServer) on 127.0.0.1:80 (the app's hosts, the pay centre and Qiniu's zone lookup
 * also on 443 over HTTPS, with stubs/server/service.pem, paycenter.pem and qiniu.pem, from the repository root) and the IM server stand-in (server.im.ImServer).
 * Usage: server.Main <seed.json> [imPort]   (imPort: the IM server's port, handed out by the IM login; default 8900)
 */
public class Main {

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: server.Main <seed.json> [imPort]");
            System.exit(2);
        }
        int imPort = args.length > 1 ? Integer.parseInt(args[1]) : 8900;
        ApiServer api = new ApiServer(Paths.get(args[0]), "127.0.0.1", imPort);
        api.start(80);
        api.startTls(443, Paths.get("stubs/server/paycenter.pem"), Paths.get("stubs/server/qiniu.pem"),
                Paths.get("stubs/server/service.pem"));
        ImServer.logToConsole();
        api.imCore().attach(new ImServer(api::imLogin).start("127.0.0.1", imPort));
        System.out.println("API stand-in on 127.0.0.1:80 (seed " + args[0] + "); IM stand-in on 127.0.0.1:" + imPort);
    }
}
