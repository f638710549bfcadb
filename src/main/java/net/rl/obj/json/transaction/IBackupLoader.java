/*
 * Loads two kinds of archive, backups and eSafe TSE tar files. Each kind has a list from a start
 * date and a named file handed to an IResponder, both scoped by tenant number and JWT.
 */
package net.rl.obj.json.transaction;

import java.util.Date;

import net.rl.obj.json.beans.EsafeBackupList;

public interface IBackupLoader {
	public EsafeBackupList loadBackupList(Date fromDate, Integer tenantNo, String jwt) throws Exception;
	public void loadBackupFile(IResponder responder, String fileName, Integer tenantNo, String jwt) throws Exception;

	public EsafeBackupList loadEsafeTseTarList(Date fromDate, Integer tenantNo, String jwt) throws Exception;
	public void loadEsafeTseTarFile(IResponder responder, String fileName, Integer tenantNo, String jwt) throws Exception;
}
