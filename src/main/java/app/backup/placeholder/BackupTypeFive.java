package app.backup.placeholder;

/**
 * Event posted on app.base.manager.EventBus; it carries no data.
 */
public class BackupTypeFive {
}
